/*
 * Singleton that drives the Bee SDK and the game server through one stored activity. init saves
 * the activity in the static context, registers ActivityLifecycleWatcher and starts SDK init;
 * login, pay, logout and the float-button methods all use that context, so init must run first.
 * login runs a LoginRunnable on the UI thread, whose callback posts a login check, while pay posts
 * an order request; both WebTasks report to onWebTaskFinish, which tells them apart by task id. A
 * verified login stores the unified uid here and in UniSdkManager, and pay sends it with each
 * order.
 */
package com.melvetro.unisdk.channel.beeimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;
import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.utils.CommonDialog;
import com.melvetro.unisdk.utils.CommonLoadingDialog;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.jz.platform.BeeOrderInfo;
import com.ralnorix.jz.platform.BeeSdkBasePlatform;
import com.ralnorix.jz.platform.BeeSdkBaseTransit;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BeeSdkController implements WebTaskCallback {

	String TAG = "BeeSdk";
	/**
	 * Set by BeeLoginCallback on SDK login success, before the server check, and cleared by
	 * BeeLogoutCallback.
	 */
	public static boolean isLogin = false;
	/**
	 * Remembers the game's request so the lifecycle watcher re-shows the button on resume only
	 * when it was asked for.
	 */
	public static boolean showFloatBtn = false;
	public static Activity context = null;
	private static BeeSdkController instance = null;
	boolean isInitialized = false;
	long startTime = 0;
	long endTime = 0;
	String userId = "";
	String token = "";
	/**
	 * Unified uid from the server login check; empty until a check succeeds, and sent as
	 * uni_user_id with each order.
	 */
	private String uniUid = "";
	private UniGameData gameData = null;
	// set once the server has verified the login
	public boolean loginVerified = false;

	/**
	 * Built by pay and completed with the server's order id in onWebTaskFinish; a second pay
	 * before the first answer replaces it.
	 */
	private BeeOrderInfo orderInfo = null;

	@SuppressLint("NewApi")
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

	private BeeSdkController() {
		lifecycleCallbacks = new ActivityLifecycleWatcher(this);

	}

	public static BeeSdkController getInstance() {
		if (instance == null) {
			instance = new BeeSdkController();
		}
		return instance;
	}

	public static void setHeightRate(double heightRate) {
		BeeSdkBaseTransit.getInstance().setHeightRate(heightRate);
	}

	public static void setMeanList(List<Integer> list) {
		BeeSdkBasePlatform.getInstance().setMeanList(list);
	}

	public static void logout() {
		BeeSdkBaseTransit.getInstance().logout(context);
	}

	/**
	 * The flag is set before showing so the watcher keeps the button across later resumes;
	 * hideFloatBtn clears it for the same reason.
	 */
	public static void showFloatBtn() {
		showFloatBtn = true;
		BeeSdkBasePlatform.getInstance().showFloatBtn(context);
	}

	public static void hideFloatBtn() {
		showFloatBtn = false;
		BeeSdkBasePlatform.getInstance().hideFloatBtn(context);
	}

	/**
	 * Fills orderInfo and asks the game server for an order; the SDK payment starts only in
	 * onWebTaskFinish once an order id comes back. gameData must not be null, since its role and
	 * server ids are read at once. The game id on orderInfo comes from LoginSdkConfig's appid
	 * entry, while the request uses PlatformConfig's game id.
	 */
	public void pay(int price, String productID, String productName,
					 String productDesc,  String customInfo, UniGameData gameData) {
		this.gameData = gameData;
		orderInfo = new BeeOrderInfo();
		orderInfo.setAmount(price);
		orderInfo.setCustomData(customInfo);
		orderInfo.setGameId((String)LoginSdkConfig.getInstance().getMap().get("appid"));
		orderInfo.setGameRoldId(gameData.getRoleId());
		orderInfo.setProductId(productID);
		orderInfo.setProductName(productName);
		orderInfo.setProductDesc(productDesc);
		orderInfo.setServerId(gameData.getServerId());
		WebTask task = new WebTask(context, this, BeeApiConfig.payTaskId);
//		game_id    游戏id
//		channel_id   渠道id
//		uni_user_id  用户在uni平台的uid
//		game_role_id   用户的游戏角色id
//		server_id   区服id
//		amount   订单总金额
//		product_id   角色购买的商品id
//		product_name   商品的名称
		Map<String, String> map = new HashMap<String, String>();
		map.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		Log.i("UniSdk", "game_id == "+PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		map.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		Log.i("UniSdk", "channel_id == "+PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		map.put("uni_user_id", uniUid);
		map.put("game_role_id", gameData.getRoleId());
		map.put("server_id", gameData.getServerId());
		map.put("amount", String.valueOf(price));
		map.put("product_id", productID);
		map.put("product_name", productName);

		try {
			task.setParams(map);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		task.execute(BeeApiConfig.payUrl);
	}

	@SuppressLint("NewApi")
	public void init(Activity activity) {
		context = activity;
		context.getApplication().registerActivityLifecycleCallbacks(
				lifecycleCallbacks);
		BeeSdkBaseTransit.getInstance().init(activity,new BeeInitCallback(this),new BeeLogoutCallback(this));
	}

	public void login() {
		// LoginRunnable checks isInitialized on the UI thread before calling the SDK.
		context.runOnUiThread(new LoginRunnable(this));
	}

	public void exit() {
		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		builder.setTitle("退出游戏");
		builder.setContent("你确定要退出游戏吗?");
		builder.setOnCommonDialogClick(new QuitGameDialogCallback(this));
		builder.create().show();
	}
	
	@Override
	public void onWebTaskFinish(int taskId, String result, int resultCode) {
		UniSdkLog.i(TAG, "result = " + result + "   err == " + resultCode);
		CommonLoadingDialog.getInstance(context).dismiss();
		if (result != null && !"".equals(result)) {
			if (taskId == BeeApiConfig.loginTaskId) {
				try {
					JSONObject jsonRet = new JSONObject(result);
					// getInt throws if ret is missing, which reaches the catch and reports
					// LOGIN_RESULT_FAILED.
					int ret = jsonRet.getInt("ret");
					if (ret == 0) {
						JSONObject data = jsonRet.getJSONObject("data");
						if (data != null) {
							uniUid = data.getString("uni_user_id");
							UniSdkManager.getInstance().setUniUid(uniUid);
							loginVerified = true;
							UniSdkLog.i(TAG, "unisdk 登录成功");
							endTime = new Date().getTime();
							UniSdkLog.i(TAG, "verifyLogin endtime: " + endTime);
							// Milliseconds to seconds, e.g. a 1500 ms gap logs 1.5s.
							double second = (double) (endTime - startTime) / 1000;
							UniSdkLog.i(TAG, "verifyLogin : " + second + "s");
							UniListenerManager.getInstance().CallLoginResult(
									data.toString(), UniErrCode.COMMON_SUCCESS);
						} else {
							UniSdkLog.e(TAG, "login result data is null");
							loginVerified = false;
							UniListenerManager.getInstance().CallLoginResult(
									"", UniErrCode.LOGIN_RESULT_NULL);
						}
					} else {
						UniSdkLog.e(TAG, "verifyLogin failed.");
						loginVerified = false;
						UniListenerManager.getInstance().CallLoginResult(result,
								UniErrCode.LOGIN_RESULT_FAILED);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loginVerified = false;
					UniListenerManager.getInstance().CallLoginResult(result,
							UniErrCode.LOGIN_RESULT_FAILED);
				}
			} else if (taskId == BeeApiConfig.payTaskId) {
				try {
					JSONObject jsonRet = new JSONObject(result);
					// The order answer must carry data.order_id and data.amount; a missing key
					// goes to the catch and reports PAY_FAILED.
					JSONObject data = jsonRet.getJSONObject("data");
					String order = data.getString("order_id");
					int amount =
							Integer.parseInt(data.getString("amount"));

					UniSdkLog.i(TAG, "invoke requestPay");
					orderInfo.setOrderId(order);
					// The server's order id is attached to the stored orderInfo before the SDK
					// payment starts; its outcome reaches BeePayCallback.
					BeeSdkBaseTransit.getInstance().pay(context, orderInfo,new BeePayCallback(this));
				} catch (JSONException e) {
					UniSdkLog
							.e(TAG, "TASK_ID_ORDER result cast to jsonObject error");
					e.printStackTrace();
					UniListenerManager.getInstance().CallPayResult("Pay Failed",
							UniErrCode.PAY_FAILED);
				}
			}
		} else if (taskId == BeeApiConfig.loginTaskId) {
			// no answer to the login check: offer to verify again
			CommonDialog.Builder builder = new CommonDialog.Builder(context);
			builder.setTitle("验证超时");
			builder.setContent("你想要重新验证吗?");
			builder.setOnCommonDialogClick(new VerifyRetryDialogCallback(this));
			builder.create().show();
		}
	}
}
