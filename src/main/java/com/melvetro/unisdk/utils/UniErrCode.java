package com.melvetro.unisdk.utils;

/**
 * Result codes passed to the Uni callbacks. 0 is success; every error is distinct and non-zero.
 */
public class UniErrCode {
	public static final int COMMON_SUCCESS = 0;
	public static final int PLATFORM_INIT_ERR = -1001;
	public static final int LOGIN_RESULT_NULL = -2001;
	public static final int LOGIN_RESULT_FAILED = -2002;
	public static final int LOGOUT_FAILED = -3001;
	public static final int PAY_FAILED = -4001;
}
