package com.ralnorix.jz.listeners;

/**
 * 登录结果监听
 * 
 *
 */

public interface BeeLoginListener {

	/**
	 * 登录结果回调
	 * 
	 * @param type
	 *            结果状态码
	 * @param result
	 *            返回信息
	 */
	public void onLoginFinished(int type, String result);
}
