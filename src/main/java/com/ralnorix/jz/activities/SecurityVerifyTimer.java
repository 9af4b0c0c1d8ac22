/*
 * Counts down the security screen's get-code control cooldown, ticking once per second until
 * millisInFuture has passed.
 */
package com.ralnorix.jz.activities;

import android.os.CountDownTimer;

import com.ralnorix.jz.utils.ResourceUtil;

final class SecurityVerifyTimer extends CountDownTimer {

    final BeeSecurityActivity activity;

    SecurityVerifyTimer(BeeSecurityActivity activity, long millisInFuture) {
	super(millisInFuture, 1000);
	this.activity = activity;
    }

    @Override
    public final void onFinish() {
	// When the countdown ends, the text is cleared and the control is re-enabled with its
	// get_verify_code background.
	activity.getCodeText.setText(null);
	activity.getCodeText.setEnabled(true);
	activity.getCodeText.setBackground(activity.getResources().getDrawable(
		ResourceUtil.getDrawableId(activity, "get_verify_code")));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
	activity.getCodeText.setBackground(null);
	// While counting, the control stays disabled on a gray background, so no new code can be
	// requested.
	activity.getCodeText.setEnabled(false);
	activity.getCodeText.setBackground(activity.getResources().getDrawable(
		ResourceUtil.getDrawableId(activity, "bg_square_gray")));
	activity.getCodeText.setPadding(10, 5, 10, 5);
	// Shows the whole seconds left, truncated, so 59999 ms shows 59 followed by the seconds
	// character.
	activity.getCodeText.setText((millisUntilFinished / 1000) + "秒");

    }
}
