/*
 * Holds constants shared by the program: update and download server addresses with the query
 * fragments joined to them, preference and folder names, update download type codes, channel ids,
 * Message.what codes for JniInterface.mHandler, share codes, network states and version file
 * names. Channel ids are strings, so callers compare them with equals against values read from
 * config, as UniSDKUitls does. WECHAT_SEND_FLAG is the only field that is not final and the one
 * piece of shared mutable state here.
 */
package com.utils;

/**
 * Shared constants.
 */
public class FGCodeContent {
	public static final String URL_HOST_MAIN = "http://p2up.game.example/json.php";
	public static final String URL_HOST_BACKUP1 = "http://p2up.game.example/json.php";
	public static final String URL_HOST_BACKUP2 = "http://192.168.2.253/json.php";
	
	/**
	 * Path alone, without a host; the full host constants above already end with it, so it is not
	 * appended to those again.
	 */
	public static final String URL_JSON_PHP = "/json.php";
	/**
	 * Download base paths end with '/', so a file name can be appended directly.
	 */
	public static final String URL_DOWNLOAD_PATH = "http://cdn.game.example/p2_res/";
	public static final String URL_DOWNLOAD_PATH_BACKUP1 = "http://dl.game.example/p2_res/";
	public static final String URL_DOWNLOAD_PATH_BACKUP2 = "http://192.168.2.253/res/";
	
	/**
	 * Zero in each of three dot-separated parts.
	 */
	public static final String BASE_VERSION_INIT_VALUE = "0.0.0";

	public static final String META_DATA_CHANNEL_ID = "yzsdk_channelid";
	public static final String VERSION_CODE_DEFAULT = "900";
	
	/**
	 * Opens the query string with '?', so it comes first after the host; URL_BASE_PATH_PARAM_BASE,
	 * URL_DEVICEID_PATH and URL_OPID_PATH begin with '&' and fit only after it, each followed by
	 * its value.
	 */
	public static final String URL_VERSION_PATH = "?_c=patch&_f=android&ver=";
	public static final String URL_TYPE_PATH = "";
	public static final String URL_BASE_PATH_PARAM_BASE = "&base=";

	public static final String URL_DEVICEID_PATH = "&device=";
	public static final String URL_OPID_PATH = "&opid=";
	
	/**
	 * Name of the preference file; the two SHARED_KEY constants are the keys stored in it.
	 */
	public static final String SHARED_NAME = "FGShared";
	public static final String SHARED_KEY_VERSION = "versionCode";
	public static final String SHARED_KEY_LIBNAME = "libName";
	public static final String ABSOLUTE_NAME_RESOURCE = "package";
	public static final String ABSOLUTE_NAME_LIBRARY = "library";
	public static final String ABSOLUTE_NAME_DOWNLOAD = "download";
	public static final String ABSOLUTE_NAME_BASE = "base";
	
	/**
	 * Download types of an update.
	 */
	public static final int DOWNLOAD_TYPE_NONE = 0;
	/**
	 * Codes are distinct but not in declaration order: WHOLE has the lowest nonzero value, then
	 * RESOURCE, LIB, RESOURCE_LIB and BASE, so compare by constant rather than by range.
	 */
	public static final int DOWNLOAD_TYPE_RESOURCE = 22;
	public static final int DOWNLOAD_TYPE_LIB = 23;
	public static final int DOWNLOAD_TYPE_RESOURCE_LIB = 24;
	public static final int DOWNLOAD_TYPE_WHOLE = 21;
	public static final int DOWNLOAD_TYPE_BASE = 25;
	
	/**
	 * All 26 ids are distinct decimal strings, so a configured channel id matches at most one
	 * constant; UniSDKUitls compares SDK_CHANNEL_LETV with equals, so a match needs the exact
	 * text.
	 */
	public static final String SDK_CHANNEL_COOLPAD = "1019";
	public static final String SDK_CHANNEL_BS = "1026";
	public static final String SDK_CHANNEL_YIYONGHUI = "1031";
	public static final String SDK_CHANNEL_WUFAN = "1032";
	public static final String SDK_CHANNEL_NUBIA = "1033";
	public static final String SDK_CHANNEL_AMIGO_WEB = "1018";
	public static final String SDK_CHANNEL_FLYME = "1017";
	public static final String SDK_CHANNEL_SAMSUNG = "1024";
	public static final String SDK_CHANNEL_OPPO = "1008";
	public static final String SDK_CHANNEL_VIVO = "1016";
	public static final String SDK_CHANNEL_360 = "1005";
	public static final String SDK_CHANNEL_XMLY = "1023";
	public static final String SDK_CHANNEL_UC = "1006";
	public static final String SDK_CHANNEL_QQ = "1011";
	public static final String SDK_CHANNEL_BAIDU = "1020";
	public static final String SDK_CHANNEL_X7SY = "1021";
	public static final String SDK_CHANNEL_4399 = "1014";
	public static final String SDK_CHANNEL_MI = "1009";
	public static final String SDK_CHANNEL_HUAWEI = "1010";
	public static final String SDK_CHANNEL_OUWAN = "1027";
	public static final String SDK_CHANNEL_BEE = "1001";
	public static final String SDK_CHANNEL_PPTV = "1028";
	public static final String SDK_CHANNEL_LETV = "1029";
	public static final String SDK_CHANNEL_TAPTAP = "1002";
	public static final String SDK_CHANNEL_EWAN = "1034";
	public static final String SDK_CHANNEL_ZHUOYI = "1035";

	/**
	 * Zero means none, so an int field left unset reads as FG_CHANNEL_NONE.
	 */
	public static final int FG_CHANNEL_NONE   = 0;
	public static final int FG_CHANNEL_SUPERSDK = 1;
	public static final int FG_CHANNEL_UNISDK = 2;
	
	/**
	 * Message.what values sent to JniInterface.mHandler. INPUT_DONE_MSG carries the text in obj.
	 * LOGIN_END_MSG carries arg1 1 for success and 0 otherwise.
	 */
	public static final int LOGIN_END_MSG = 1;
	public static final int INPUT_DONE_MSG = 2;
	/**
	 * LOGOUT_SUCCESS and LOGOUT_FAILED carry no payload; UniSDKUitls posts them after it has
	 * already cleared the login data.
	 */
	public static final int LOGOUT_SUCCESS = 3;
	public static final int LOGOUT_FAILED = 4;
	public static final int WECHAT_CALLBACK = 5;
	public static final int QUICK_GAME = 6;
	/**
	 * Codes 1 to 8 are distinct, so the handler can tell every message apart by what alone.
	 */
	public static final int SET_IS_LOGIN_MSG = 7;
	public static final int UPGRADE_GUEST_MSG = 8;

	/**
	 * WeChat share scenes and result codes.
	 */
	public static final int WECHAT_TYPE_FRIEND = 10;
	public static final int WECHAT_TYPE_TIMELINE = 11;
	public static final int WECHAT_ERRCODE_FAILED = -1;
	public static final int WECHAT_ERRCODE_OK = 0;
	
	/**
	 * NONE is 0, so a check for any connection can test for a nonzero state.
	 */
	public static final int NETWORK_STATE_NONE = 0;
	public static final int NETWORK_STATE_WIFI = 1;
	public static final int NETWORK_STATE_MOBILE = 2;
	
	public static final String VERSION_FILE = "version_file";
	public static final String VERSION_BASE_FILE = "version_base_file";
	public static final String VERSION_PACKAGE_FILE = "version_package_file";
	
	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Whether the last WeChat share request was sent.
	 */
	public static boolean WECHAT_SEND_FLAG = false;

}
