/*
 * Close-button handler for the WeChat pay result screen: it reports the outcome to the registered
 * pay callback and then finishes all tracked activities.
 */
package com.ralnorix.jz.wxapi;

import android.view.View;

import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.ResourceUtil;

final class CloseClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    CloseClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BeeLog.debug("WXPayEntryActivity", "close bt onclick");
        // Only payStatus 0 counts as success; failure (1) and no result yet (-1) are both reported
        // as code 1 with the failure message.
        if (activity.payStatus == 0) {
            BeeListenerManager.getInstance().callPayCallback(0, activity.getString(ResourceUtil.getStringId(activity, "tip_recharg_success")));
        } else {
            BeeListenerManager.getInstance().callPayCallback(1, activity.getString(ResourceUtil.getStringId(activity, "tip_recharg_failed")));
        }
        // Runs after the callback, so the listener receives the result before the screens close.
        BeeCloseActivityUtils.getInstance().finishAll();
    }
}
