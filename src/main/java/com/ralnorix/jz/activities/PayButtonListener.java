/*
 * Handles the pay screen's button. Before payment it asks the activity to show its unfinished
 * dialog. After payment it reports code 0 with a success message when payResultCode is 0,
 * otherwise code 1 with a failure message, and then calls finishAll.
 */
package com.ralnorix.jz.activities;

import android.view.View;

import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.ResourceUtil;

final class PayButtonListener implements View.OnClickListener {
    final BeePayActivity activity;

    PayButtonListener(BeePayActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	if (!activity.paid) {
	    activity.showUncompleteDialog();
	} else {
	    if (activity.payResultCode == 0) {
		BeeListenerManager.getInstance()
			.callPayCallback(
				0,
				activity.getString(ResourceUtil.getStringId(
					activity, "tip_recharg_success")));
	    } else {
		BeeListenerManager.getInstance().callPayCallback(
			1,
			activity.getString(ResourceUtil.getStringId(
				activity, "tip_recharg_failed")));
	    }
	    BeeCloseActivityUtils.getInstance().finishAll();
	}
    }
}
