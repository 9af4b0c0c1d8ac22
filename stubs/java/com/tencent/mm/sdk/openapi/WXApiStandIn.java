// Stand-in for the WeChat SDK's IWXAPI implementation together with the WeChat app itself.
// sendReq records each request in sentRequests and answers as the WeChat app does: it opens the
// calling app's <package>.wxapi.WXPayEntryActivity (pay) or <package>.wxapi.WXEntryActivity (share),
// if the app has it, with the answer in the intent's extras. A pay request is answered unpaid
// (ERR_USER_CANCEL) unless a test's own call to setAnswerPaid(true) asks for a paid answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class WXApiStandIn implements IWXAPI {
	/** Every request that sendReq accepted, oldest first. */
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();
	/** The app id that registerApp was last called with. */
	public static String registeredAppId;
	private static boolean answerPaid = false;

	private final Context context;

	WXApiStandIn(Context context, String appId) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** For tests only: true makes the WeChat app answer the next pay requests as paid (ERR_OK). */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	@Override
	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return appId != null;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null || !req.checkArgs()) {
			return false;
		}
		sentRequests.add(req);
		BaseResp resp;
		String entry;
		if (req instanceof PayReq) {
			PayResp pay = new PayResp();
			pay.prepayId = ((PayReq) req).prepayId;
			pay.errCode = answerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
			resp = pay;
			entry = "WXPayEntryActivity";
		} else if (req instanceof SendMessageToWX.Req) {
			resp = new SendMessageToWX.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			entry = "WXEntryActivity";
		} else {
			return true;
		}
		resp.transaction = req.transaction;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String pkg = context.getPackageName();
		Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi." + entry).putExtras(extras)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (context.getPackageManager().resolveActivity(intent, 0) != null) {
			context.startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || !extras.containsKey(BaseResp.KEY_TYPE)) {
			return false;
		}
		BaseResp resp;
		switch (extras.getInt(BaseResp.KEY_TYPE)) {
		case 5:
			resp = new PayResp();
			break;
		case 2:
			resp = new SendMessageToWX.Resp();
			break;
		default:
			return false;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
