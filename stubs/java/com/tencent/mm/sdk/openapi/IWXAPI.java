// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (the app's link to the WeChat app).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands a request to the WeChat app; false if the request lacks what it needs. */
	boolean sendReq(BaseReq req);

	/** If the intent carries the WeChat app's answer, gives it to handler.onResp and returns true. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
