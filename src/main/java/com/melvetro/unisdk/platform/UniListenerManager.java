package com.melvetro.unisdk.platform;

import com.melvetro.unisdk.listener.UniInitCallback;
import com.melvetro.unisdk.listener.UniLoginCallback;
import com.melvetro.unisdk.listener.UniLogoutCallback;
import com.melvetro.unisdk.listener.UniPayCallback;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;

/**
 * Holds the game's init, login, logout and pay callbacks; the channel reports its results here.
 */
public class UniListenerManager {
	private static final String TAG = "UniSdk";
	private static UniListenerManager instance = null;
	private UniInitCallback initListener;
	private UniLoginCallback loginListener;
	private UniLogoutCallback logoutListener;
	private UniPayCallback payListener;

	public static UniListenerManager getInstance() {
		if (instance == null) {
			instance = new UniListenerManager();
		}
		return instance;
	}

	public void setInitListener(UniInitCallback listener) {
		initListener = listener;
	}

	public void setLoginListener(UniLoginCallback listener) {
		loginListener = listener;
	}

	public void setLogoutListener(UniLogoutCallback listener) {
		logoutListener = listener;
	}

	public void setPayListener(UniPayCallback listener) {
		payListener = listener;
	}

	public void CallInitResult(String msg, int code) {
		UniSdkLog.i(TAG, "CallInitResult code = " + code + " msg = " + msg);
		if (initListener != null) {
			initListener.OnInitCallback(msg, code);
		}
	}

	public void CallLoginResult(String msg, int code) {
		UniSdkLog.i(TAG, "CallLoginResult code = " + code + " msg = " + msg);
		if (loginListener != null) {
			loginListener.OnLoginCallback(msg, code);
		}
	}

	public void CallLogoutResult(String msg, int code) {
		UniSdkLog.i(TAG, "CallLogoutResult code = " + code + " msg = " + msg);
		// logged out: the uni user id of the last login is no longer valid
		if (code == UniErrCode.COMMON_SUCCESS) {
			UniSdkManager.getInstance().setUniUid("");
		}
		if (logoutListener != null) {
			logoutListener.OnLogoutCallback(msg, code);
		}
	}

	public void CallPayResult(String msg, int code) {
		UniSdkLog.i(TAG, "CallPayResult code = " + code + " msg = " + msg);
		if (payListener != null) {
			payListener.OnPayCallback(msg, code);
		}
	}
}
