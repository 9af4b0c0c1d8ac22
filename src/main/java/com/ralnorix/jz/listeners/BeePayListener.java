package com.ralnorix.jz.listeners;

public interface BeePayListener {
	/**
	 * 支付结果回调
	 * @param type  结果状态码
	 * @param result 返回信息
	 */
	public void onPayFinished(int type, String result);
	/**
	 * 下单结果回调
	 * @param type  结果状态码
	 * @param result 返回信息
	 */
	public void onGetOrderSuccess(int type, String result);
}
