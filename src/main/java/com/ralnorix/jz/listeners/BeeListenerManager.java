/*
 * Lazily created singleton that holds one listener each for init, login, logout and pay, so code
 * finishing an SDK request can report to the game. Each set method replaces the previous listener,
 * and each call method forwards the code and message to the current one.
 */
package com.ralnorix.jz.listeners;

public class BeeListenerManager {
	static private BeeListenerManager instance = null;
	private BeeInitListener initLisntener = null;
	private BeeLoginListener loginListener = null;
	private BeeLogoutListener logoutListener = null;
	private BeePayListener payListener = null;

	private BeeListenerManager() {

	}

	public static BeeListenerManager getInstance() {
		if (instance == null) {
			instance = new BeeListenerManager();
		}

		return instance;
	}

	/**
	 * Like every call method, this needs its listener to be set beforehand, since the field is
	 * used directly; the pay listener receives both this order result and the later pay result.
	 */
	public void callGetOrderCallback(int type, String result) {
		payListener.onGetOrderSuccess(type, result);
	}

	public void callInitCallback(int type, String result) {
		initLisntener.onInitFinished(type, result);
	}

	public void callLoginCallback(int type, String result) {
		loginListener.onLoginFinished(type, result);
	}

	public void callLogoutCallback(int type, String result) {
		logoutListener.onLogoutFinished(type, result);
	}

	public void callPayCallback(int type, String result) {
		payListener.onPayFinished(type, result);
	}

	public void setInitListener(BeeInitListener listener) {
		initLisntener = listener;
	}

	public void setLoginListener(BeeLoginListener listener) {
		loginListener = listener;
	}

	public void setLogoutListener(BeeLogoutListener listener) {
		logoutListener = listener;
	}

	public void setPayListener(BeePayListener listener) {
		payListener = listener;
	}
}
