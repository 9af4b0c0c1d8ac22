package com.ralnorix.jz.listeners;

/**
 * 注销账号监听
 * 
 *
 */

public interface BeeLogoutListener {

	/**
	 * 注销账号结果回调
	 * 
	 * @param type
	 *            结果状态码
	 * @param result
	 *            返回信息
	 */
	public void onLogoutFinished(int type, String result);
}
