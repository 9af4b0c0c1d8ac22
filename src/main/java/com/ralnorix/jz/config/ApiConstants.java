/*
 * Holds the request type tags that callers pass to WebTask and compare in onWebTaskFinish to route
 * responses, plus server URLs, vendor name and charset.
 */
package com.ralnorix.jz.config;

/**
 * 网络接口类
 *
 */
public final class ApiConstants {
	/**
	 * Each tag needs a distinct value, since callbacks tell requests apart only by this number.
	 */
	public static int requestRegister = 1001;
	public static int requestLogin = 1002;
	public static int requestGuestLogin = 1003;
	public static int requestBind = 1004;
	public static int requestGetCode = 1005;
	public static int requestVerify = 1006;
	/** 1007 修改密码 */
	public static int requestChangePassword = 1007;
	public static int requestOrder = 1008;
	public static int requestPay = 1009;
	public static int requestOrderList = 1010;
	public static int requestUpdate = 1011;

	public static String baseUrl = "https://sdk.example/";
	public static String faqUrl = "http://sdk.example/faq/faq.html";
	public static String vendorName = "examplevendor";
	public static String charsetName = "UTF-8";
}
