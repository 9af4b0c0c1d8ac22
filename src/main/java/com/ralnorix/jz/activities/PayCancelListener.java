/*
 * When the user confirms cancelling, reports pay callback code 1 with the user-cancelled message.
 * It then calls finishAll on BeeCloseActivityUtils, so the callback fires before the screens
 * close.
 */
package com.ralnorix.jz.activities;

import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.widgets.ConfirmCallback;

final class PayCancelListener implements ConfirmCallback {
    final BeePayActivity activity;
    
    PayCancelListener(BeePayActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onConfirm() {
	BeeListenerManager.getInstance().callPayCallback(
		1,
		activity.getString(ResourceUtil.getStringId(activity,
			"tip_user_cancel")));
	BeeCloseActivityUtils.getInstance().finishAll();
    }

}
