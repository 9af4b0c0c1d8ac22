// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (the WeChat app's answer).
// An answer travels in an Intent's extras: toBundle writes them, fromBundle reads them back.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public static final String KEY_TYPE = "_wxapi_command_type";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String transaction;

	/** The command answered: 2 send a message, 5 pay. */
	public abstract int getType();

	public void toBundle(Bundle b) {
		b.putInt(KEY_TYPE, getType());
		b.putInt("_wxapi_baseresp_errcode", errCode);
		b.putString("_wxapi_baseresp_transaction", transaction);
	}

	public void fromBundle(Bundle b) {
		errCode = b.getInt("_wxapi_baseresp_errcode");
		transaction = b.getString("_wxapi_baseresp_transaction");
	}
}
