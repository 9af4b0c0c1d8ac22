// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (a request sent to the WeChat app).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	/** The caller's own id for this request; the answer carries it back. */
	public String transaction;

	/** The command: 2 send a message, 5 pay. */
	public abstract int getType();

	/** Whether the request has what the WeChat app needs; sendReq refuses it otherwise. */
	public boolean checkArgs() {
		return true;
	}
}
