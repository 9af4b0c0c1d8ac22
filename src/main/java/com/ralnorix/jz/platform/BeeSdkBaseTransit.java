/*
 * Public facade of the SDK: a lazily created singleton whose methods forward to
 * BeeSdkBasePlatform, which does the checks and requests. It also exposes the stored uid and
 * account, and the ids of float-bar menu entries that callers pass to setMeanList.
 */
package com.ralnorix.jz.platform;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.ralnorix.jz.listeners.BeeInitListener;
import com.ralnorix.jz.listeners.BeeLoginListener;
import com.ralnorix.jz.listeners.BeeLogoutListener;
import com.ralnorix.jz.listeners.BeePayListener;
import com.ralnorix.jz.utils.BeeManager;

import java.util.List;

/**
 * 对外显示的接口
 * 
 * 
 */
public class BeeSdkBaseTransit {

	private static BeeSdkBaseTransit instance = null;

	/**
	 * 中心功能入口的按钮
	 */
	public static Integer BEESDK_MEAN_LOGOUT = 1;// 注销
	public static Integer BEESDK_MEAN_SECURITY = 2;// 安全中心
	public static Integer BEESDK_MEAN_CUSTOMER_SERVICE = 3;//客服中心

	private BeeSdkBaseTransit() {

	}

	public static BeeSdkBaseTransit getInstance() {
		if (instance == null) {
			instance = new BeeSdkBaseTransit();
		}
		return instance;
	}

	/**
	 * Reads the uid saved by the last successful login response; getUserName reads the saved
	 * account the same way.
	 */
	public String getUid() {
		return BeeManager.getSharedString(null, BeeManager.KEY_UID);
	}

	public String getUserName() {
		return BeeManager.getSharedString(null, BeeManager.KEY_ACCOUNT);
	}

	/**
	 * 隐藏浮动窗
	 */
	public void hideFloatBtn(Context context) {
		BeeSdkBasePlatform.getInstance().hideFloatBtn(context);
	}

	/**
	 * 初始化SDK <br/>
	 * 初始化成功后 开发者可随意关闭或开启浮动窗,不需要调用init接口
	 * 
	 * @param initLisntener
	 *            初始化结果监听
	 * @param logoutLisntener
	 *            注销监听
	 */
	public void init(Activity activity, BeeInitListener initLisntener,
			BeeLogoutListener logoutLisntener) {
		// Must come first: login, logout, pay and the float-bar toggles otherwise only show a
		// not-initialized toast.
		BeeSdkBasePlatform.getInstance().init(activity, initLisntener, logoutLisntener);
	}

	/**
	 * 登录接口
	 * 
	 * @param loginLisntener
	 *            登录结果回调
	 */
	public void login(Context context, BeeLoginListener loginLisntener) {
		BeeSdkBasePlatform.getInstance().login(context, loginLisntener);
	}

	/**
	 * 注销账号
	 */
	public void logout(Context context) {
		BeeSdkBasePlatform.getInstance().logout(context);
	}

	/**
	 * Forwarded unchanged; the platform ignores it until init has run.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		BeeSdkBasePlatform.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * Only hides the float bar, and shows the not-initialized toast instead if init never ran; no
	 * login state or listener is cleared.
	 */
	public void onDestroy(Context context) {
		BeeSdkBasePlatform.getInstance().hideFloatBtn(context);
	}

	public void pay(Context context, BeeOrderInfo orderInfo, BeePayListener payListenr) {
		BeeSdkBasePlatform.getInstance().pay(context, orderInfo, payListenr);
	}

	/**
	 * 根据游戏设置浮动条高度
	 * */
	public void setHeightRate(double rate) {
		BeeSdkBasePlatform.getInstance().setHeightRate(rate);
	}

	/**
	 * 设置浮动窗中心按钮
	 * 
	 * @param meanList
	 *            <BEESDK_MEAN_LOGOUT>注销<br/>
	 *            <BEESDK_MEAN_SECURITY>安全中心<br/>
	 *            <BEESDK_MEAN_CUSTOMER_SERVICE>客服中心<br/>
	 * **/
	public void setMeanList(List<Integer> meanList) {
		// The list reaches FloatBarManager unchanged; its entries are meant to be the
		// BEESDK_MEAN_* values declared above.
		BeeSdkBasePlatform.getInstance().setMeanList(meanList);
	}

	/**
	 * 显示浮动窗
	 */
	public void showFloatBtn(Context context) {
		BeeSdkBasePlatform.getInstance().showFloatBtn(context);
	}

}
