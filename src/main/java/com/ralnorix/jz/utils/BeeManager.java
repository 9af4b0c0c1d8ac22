package com.ralnorix.jz.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

import com.ralnorix.jz.activities.BeeCenterService;
import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.platform.BeeAccountInfo;
import com.ralnorix.jz.platform.BeeNotificationEntry;
import com.ralnorix.jz.platform.BeeOrderInfo;
import com.ralnorix.jz.widgets.LoadingDialog;
import com.ralnorix.jz.widgets.LoadingDialogBuilder;
import com.utils.FGCodeContent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared state and helpers of the Bee SDK: the game activity, the login preferences, dialogs,
 * error tips and the account server's URLs.
 */
public final class BeeManager {
	private static BeeManager instance = null;

	/** The game activity that the SDK was initialised with. */
	public static Activity currentActivity;
	public static int screenWidth;
	public static int screenHeight;

	public static final String SHARED_PREF_NAME = "bee_login_info";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_UID = "uid";
	public static final String KEY_SESSION_ID = "sid";
	public static final String KEY_LOGIN_STATUS = "login_status";
	public static final String KEY_BINDING_PHONE_STATUS = "binding_phone_status";
	public static final String KEY_PHONE_NUM = "phone_num";

	/**
	 * Error codes of the account server ("ret" of an answer, 0 is success) -> name of the string
	 * that handleErrorCode shows. The account server stand-in answers with these codes.
	 */
	public static final Map<Integer, String> ERROR_CODES = new LinkedHashMap<Integer, String>();
	static {
		String[] names = { "sys", "sid", "session", "account", "guest", "phone", "verify",
				"verify_expire", "account_exsit", "account_password", "account_info", "bind_phone",
				"guest_info", "guest_update", "phone_exsit", "phone_not_info" };
		for (int i = 0; i < names.length; i++) {
			ERROR_CODES.put(i + 1, "tip_error_code_" + names[i]);
		}
	}

	private static LoadingDialog loadingDialog;
	private BeeOrderInfo orderInfo;

	private BeeManager() {
	}

	public static synchronized BeeManager getInstance() {
		if (instance == null) {
			instance = new BeeManager();
		}
		return instance;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	// ---- account server ----
	public static String getLoginUrl() { return ApiConstants.baseUrl + "login"; }
	public static String getGuestUrl() { return ApiConstants.baseUrl + "guest"; }
	public static String getRegUrl() { return ApiConstants.baseUrl + "register"; }
	public static String getRandCodeUrl() { return ApiConstants.baseUrl + "randcode"; }
	public static String getPassUrl() { return ApiConstants.baseUrl + "password"; }
	public static String getUpdateUrl() { return ApiConstants.baseUrl + "update"; }
	public static String getLogoutUrl() { return ApiConstants.baseUrl + "logout"; }
	public static String getBindPhoneUrl() { return ApiConstants.baseUrl + "bind"; }
	public static String getOrderUrl() { return ApiConstants.baseUrl + "order"; }
	public static String getPayUrl() { return ApiConstants.baseUrl + "pay"; }
	public static String getPayListUrl() { return ApiConstants.baseUrl + "paylist"; }

	/**
	 * For a known error code shows its tip and returns false; true for any other code (0 included),
	 * which lets the caller go on.
	 */
	public static boolean handleErrorCode(Context context, int code) {
		String name = ERROR_CODES.get(code);
		if (name == null) {
			return true;
		}
		Context c = context != null ? context : currentActivity;
		showToast(c, c.getString(ResourceUtil.getStringId(c, name)));
		return false;
	}

	// ---- preferences ----
	static SharedPreferences getPrefs(Context context, String name) {
		return (context != null ? context : currentActivity).getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getSharedString(Context context, String key) {
		return getPrefs(context, SHARED_PREF_NAME).getString(key, null);
	}

	public static boolean getSharedBoolean(Context context, String key) {
		return getPrefs(context, SHARED_PREF_NAME).getBoolean(key, false);
	}

	public static void saveString(String key, String value) {
		getPrefs(null, SHARED_PREF_NAME).edit().putString(key, value).commit();
	}

	public static void saveBoolean(String key, boolean value) {
		getPrefs(null, SHARED_PREF_NAME).edit().putBoolean(key, value).commit();
	}

	public static void clearSharedPreferences(Context context) {
		getPrefs(context, SHARED_PREF_NAME).edit().clear().commit();
	}

	/** Stores a server answer's account data (account, pass, uid, sid, phone) and keeps the account in the history. */
	public static void saveLoginInfo(JSONObject data) {
		SharedPreferences.Editor editor = getPrefs(null, SHARED_PREF_NAME).edit();
		String[][] fields = { { "account", KEY_ACCOUNT }, { "pass", KEY_PASSWORD }, { "uid", KEY_UID }, { "sid", KEY_SESSION_ID } };
		for (String[] field : fields) {
			if (data.has(field[0])) {
				editor.putString(field[1], data.optString(field[0]));
			}
		}
		if (data.has("phone")) {
			editor.putBoolean(KEY_BINDING_PHONE_STATUS, !"0".equals(data.optString("phone")));
		}
		editor.commit();
		if (data.has("account") && data.has("pass")) {
			BeeAccountInfo info = new BeeAccountInfo();
			info.setAccount(data.optString("account"));
			info.setPassword(data.optString("pass"));
			AccountStorage.saveAccount(info);
		}
	}

	// ---- UI ----
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** An OK dialog on the SDK screen in front (the game activity when none is open). */
	public static void showAlertDialog(String msg) {
		Activity top = BeeCloseActivityUtils.getInstance().top();
		new AlertDialog.Builder(top != null ? top : currentActivity).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showLoadingDialog(Context context, String top, String bottom) {
		dismissLoadingDialog();
		loadingDialog = new LoadingDialogBuilder(context).setMessages(top, bottom).create();
		loadingDialog.show();
	}

	public static void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	// ---- misc ----
	/** The device's Android id, sent with the account requests. */
	public static String getDeviceInfo() {
		String id = Settings.Secure.getString(currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	public String createCallbackJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	/** Shows the welcome notice (BeeCenterService) for the account that just logged in. */
	public static void startCenterService(String account, boolean quickLogin) {
		BeeNotificationEntry notification = new BeeNotificationEntry();
		notification.setType(2000);
		notification.setParamStr(account);
		Intent intent = new Intent(currentActivity, BeeCenterService.class);
		intent.putExtra("notification", notification);
		intent.putExtra("quicklogin", quickLogin);
		currentActivity.startService(intent);
	}

	public BeeOrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(BeeOrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public static String getWxAppId() {
		return FGCodeContent.WECHAT_APP_ID;
	}
}
