package com.ralnorix.jz.wxapi;

import android.view.View;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class OrderListClickListener implements View.OnClickListener {
    final WXPayEntryActivity activity;

    OrderListClickListener(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BeeLog.debug(WXPayEntryActivity.TAG, "doGetOrderList");
        // The activity is both context and callback, so the response reaches its onWebTaskFinish
        // tagged requestUnbind.
        WebTask payTask = new WebTask(activity, activity,
                                        ApiConstants.requestUnbind);

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid",
                   BeeManager.getSharedString(activity, BeeManager.KEY_SESSION_ID));
        params.put("game_id",
                   BeeManager.getInstance().getOrderInfo().getGameId());
        // If encoding the params fails, the error is only logged and the request is still sent.
        try {
            payTask.setParams(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] actions = new String[1];
        BeeManager.getInstance();
        actions[0] = BeeManager.getPayListUrl();
        payTask.execute(actions);
    }
}
