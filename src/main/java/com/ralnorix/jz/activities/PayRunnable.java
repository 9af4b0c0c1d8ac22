/*
 * Calls Alipay's PayTask.pay with the given order string. It hands the raw result string to the
 * activity's handler as message 1, which PayHandler then processes.
 */
package com.ralnorix.jz.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class PayRunnable implements Runnable {

    private final String payInfo;
    final BeePayActivity activity;

    PayRunnable(BeePayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        PayTask alipay = new PayTask(activity);
        // call pay method to get pay result
        String result = alipay.pay(payInfo, true);

        Message msg = new Message();

        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
