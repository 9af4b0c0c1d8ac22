/*
 * Counts down the change-password screen's cooldown before another verification code can be
 * requested, ticking once per second until millisInFuture has passed.
 */
package com.ralnorix.jz.activities;

import android.os.CountDownTimer;

import com.ralnorix.jz.utils.ResourceUtil;

final class VerifyCodeTimer extends CountDownTimer {

	final BeeChangePasswordActivity activity;

	VerifyCodeTimer(BeeChangePasswordActivity activity, long millisInFuture) {
		super(millisInFuture, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		// When the countdown ends, the countdown text is cleared and the button is re-enabled with
		// its get_verify_code background.
		activity.getCodeButton.setText(null);
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setBackground(activity.getResources()
				.getDrawable(
						ResourceUtil.getDrawableId(activity,
								"get_verify_code")));
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.getCodeButton.setBackground(null);
		// The button stays disabled on a gray background for the whole countdown.
		activity.getCodeButton.setEnabled(false);
		activity.getCodeButton.setBackground(activity.getResources()
				.getDrawable(
						ResourceUtil.getDrawableId(activity,
								"bg_square_gray")));
		activity.getCodeButton.setPadding(10, 5, 10, 5);
		// Shows the whole seconds left plus the tip_time_second string resource, so 4500 ms shows
		// 4 followed by that suffix.
		activity.getCodeButton.setText((millisUntilFinished / 1000)
				+ activity.getString(ResourceUtil.getStringId(activity,
						"tip_time_second")));

	}
}
