/*
 * Order-list button handler that requests this game's recharge orders, identified by the stored
 * session id and the current order's game id. The response goes to
 * WXPayEntryActivity.onWebTaskFinish, which opens the order list when orders exist.
 */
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
        // tagged requestOrderList.
        WebTask orderListTask = new WebTask(activity, activity,
                                        ApiConstants.requestOrderList);

        Map<String, String> params = new HashMap<String, String>();
        params.put("sid",
                   BeeManager.getSharedString(activity, BeeManager.KEY_SESSION_ID));
        params.put("game_id",
                   BeeManager.getInstance().getOrderInfo().getGameId());
        // If encoding the parameters throws, the error is only printed and the request is still
        // sent.
        try {
            orderListTask.setParams(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The target URL comes from BeeManager; nothing appears on screen until the response
        // arrives.
        orderListTask.execute(BeeManager.getPayListUrl());
    }
}
