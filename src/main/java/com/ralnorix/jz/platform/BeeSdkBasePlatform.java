/*
 * Core of the SDK: a lazily created singleton that checks preconditions, sends account and order
 * requests through WebTask, and receives every response in onWebTaskFinish as the WebTaskCallback.
 * init must run first, since it records the current activity and sets the isInit flag that login,
 * logout, pay and the float-bar calls check. Login state lives in BeeManager's shared values: a
 * successful login saves session id, account and uid and sets the login flag, logout clears the
 * flag, and ordering sends the saved session id. Results reach the game through
 * BeeListenerManager, and each listener is registered before the request that reports to it.
 */
package com.ralnorix.jz.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;
import com.ralnorix.jz.activities.BeeGuestUpdateActivity;
import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.activities.BeePayActivity;
import com.ralnorix.jz.activities.BeeSecurityActivity;
import com.ralnorix.jz.floatbar.BeeFloatBarService;
import com.ralnorix.jz.floatbar.FloatBarManager;
import com.ralnorix.jz.listeners.BeeInitListener;
import com.ralnorix.jz.listeners.BeeListenerManager;
import com.ralnorix.jz.listeners.BeeLoginListener;
import com.ralnorix.jz.listeners.BeeLogoutListener;
import com.ralnorix.jz.listeners.BeePayListener;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeeSdkBasePlatform implements WebTaskCallback {

    private String TAG = BeeSdkBasePlatform.class.getName();
    private static BeeSdkBasePlatform instance = null;
    /**
     * Set only by init and never cleared here; it gates bindings, hideFloatBtn, login, logout,
     * pay, showFloatBtn and onConfigurationChanged.
     */
    private boolean isInit = false;

    private BeeSdkBasePlatform() {

    }

    /**
     * Logs in a stored guest account with the requestGuestLogin type, so the response takes the
     * same branch of onWebTaskFinish as a password login.
     */
    private void doGuestLogin(Context context, String account) {
        WebTask task = new WebTask(context, this, ApiConstants.requestGuestLogin);
        Map<String, String> params = new HashMap<String, String>();
        params.put("guest", account);
        params.put("device", BeeManager.getDeviceInfo());
        params.put("os", "android");
        // If encoding the parameters fails, only the stack trace is printed and the request is
        // still sent.
        try {
            task.setParams(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The loading dialog shown here is dismissed at the start of onWebTaskFinish, whatever the
        // outcome.
        BeeManager.showLoadingDialog(context, account,
                context.getString(ResourceUtil.getStringId(context, "tip_login")));
        task.execute(BeeManager.getInstance().getGuestUrl());
    }

    /**
     * Sends the stored account and password with the requestLogin type; the login branch of
     * onWebTaskFinish handles the response.
     */
    private void doLogin(Context context, String account, String password) {
        WebTask task = new WebTask(context, this, ApiConstants.requestLogin);
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("pass", password);
        params.put("device", BeeManager.getDeviceInfo());
        params.put("os", "android");
        try {
            task.setParams(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BeeManager.showLoadingDialog(context, account,
                context.getString(ResourceUtil.getStringId(context, "tip_login")));
        task.execute(BeeManager.getInstance().getLoginUrl());
    }

    public static BeeSdkBasePlatform getInstance() {
        if (instance == null) {
            instance = new BeeSdkBasePlatform();
        }

        return instance;
    }

    private void startLoginActivity(Context context) {
        Intent intent = new Intent(context, BeeLoginActivity.class);
        context.startActivity(intent);

    }

    private void startSecurityActivity(Context context) {
        Intent intent = new Intent(context, BeeSecurityActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the security screen once the SDK is initialized; the login flag is not checked.
     */
    public void bindings(Context context) {
        if (!isInit) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_sdk_not_init")));
            return;
        }
        startSecurityActivity(context);
    }

    /**
     * Keeps orderInfo in BeeManager so the response handler can write the server's order id back
     * into it, then requests an order with the saved session id. A null orderInfo only shows a
     * toast. The isInit and login checks are done by pay, not here.
     */
    public void getOrder(Context context, BeeOrderInfo orderInfo) {
        if (orderInfo != null) {
            BeeManager.getInstance().setOrderInfo(orderInfo);
            WebTask task = new WebTask(context, this, ApiConstants.requestOrder);
            Map<String, String> params = new HashMap<String, String>();
            params.put("sid", BeeManager.getSharedString(null, BeeManager.KEY_SESSION_ID));
            params.put("game_id", orderInfo.getGameId());
            params.put("game_role_id", orderInfo.getGameRoldId());
            params.put("server_id", orderInfo.getServerId());
            // Float concatenation gives its Java string form, e.g. 12.5f gives "12.5" and 30f
            // gives "30.0".
            String amount = orderInfo.getAmount() + "";
            BeeLog.debug(TAG, "amount = " + amount);
            params.put("amount", amount);
            params.put("product_id", orderInfo.getProductId());
            params.put("product_name", orderInfo.getProductName());
            params.put("cp_order_id", orderInfo.getOrderId());
            try {
                task.setParams(params);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BeeManager.showLoadingDialog(context, BeeManager
                            .getSharedString(null, BeeManager.KEY_ACCOUNT),
                    context.getString(ResourceUtil.getStringId(context, "tip_sdk_pay")));
            task.execute(BeeManager.getInstance().getOrderUrl());
        } else {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(
                            context, "tip_sdk_order_empty")));
        }
    }

    public void hideFloatBtn(Context context) {
        if (!isInit) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_sdk_not_init")));
            return;
        }
        FloatBarManager.getInstance(context).hideFloatBar();
    }

    /**
     * Order matters here. The init listener is stored before callInitCallback, which uses it
     * directly. isInit is set before the callback, so a listener that calls login or showFloatBtn
     * at once passes the check. The callback always reports 0 with "init success" on the calling
     * thread, before this method returns.
     */
    public void init(Activity activity,
                     BeeInitListener initListener,
                     BeeLogoutListener logoutListener) {
        BeeManager.setCurrentActivity(activity);
        BeeListenerManager.getInstance().setInitListener(initListener);
        BeeListenerManager.getInstance().setLogoutListener(logoutListener);
        isInit = true;

        // The default display's size in pixels is captured here and kept in BeeManager's static
        // fields.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        BeeManager.screenWidth = dm.widthPixels;
        BeeManager.screenHeight = dm.heightPixels;

        BeeListenerManager.getInstance().callInitCallback(0, "init success");

    }

    /**
     * The listener is saved before branching, so it is in place for either path. A saved login
     * flag leads to quickLogin, which re-sends stored credentials when it has them; otherwise the
     * login screen opens.
     */
    public void login(Context context, BeeLoginListener loginListener) {
        if (!isInit) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_sdk_not_init")));
            return;
        }

        BeeListenerManager.getInstance().setLoginListener(loginListener);
        /**
         * 判断是否已经登录成功
         */

        if (BeeManager.getSharedBoolean(context, BeeManager.KEY_LOGIN_STATUS)) {
            quickLogin(context);
        } else {
            startLoginActivity(context);
        }

    }

    /**
     * Needs init and a saved login flag. It sends the saved session id with the requestBind type;
     * onWebTaskFinish handles that response as a logout and reports it to the logout listener
     * given to init.
     */
    public void logout(Context context) {
        if (!isInit) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_sdk_not_init")));
            return;
        }

        if (!BeeManager.getSharedBoolean(context, BeeManager.KEY_LOGIN_STATUS)) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_mean_content_login")));
            return;
        }

        WebTask task = new WebTask(context, this, ApiConstants.requestBind);
        Map<String, String> params = new HashMap<String, String>();
        String sid = BeeManager.getSharedString(context, BeeManager.KEY_SESSION_ID);
        BeeLog.debug(TAG, "sid == " + sid);
        params.put("sid", sid);
        try {
            task.setParams(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BeeManager.showLoadingDialog(context,
                BeeManager.getSharedString(context, BeeManager.KEY_ACCOUNT), context.getString(
                        ResourceUtil.getStringId(context, "tip_sdk_logout")));
        task.execute(BeeManager.getInstance().getLogoutUrl());
    }

    /**
     * Either orientation branch refreshes the float bar position for the activity saved by init;
     * nothing happens before init.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!isInit) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
            FloatBarManager.getInstance(BeeManager.getInstance().currentActivity).refreshPosition();
        } else {
            FloatBarManager.getInstance(BeeManager.getInstance().currentActivity).refreshPosition();
        }
    }

    /**
     * Single handler for every WebTask this class starts, told apart by requestType. A code of
     * -3322 takes its own branch. Otherwise the body must be JSON with an int "ret", and nothing
     * further happens when the body is null or empty, fails to parse, or handleErrorCode returns
     * false for ret.
     */
    @Override
    public void onWebTaskFinish(int requestType, String result, int code) {
        BeeManager.dismissLoadingDialog();
        if (code == -3322) {
            BeeManager.showToast(BeeManager.getInstance().currentActivity,
                    BeeManager.getInstance().currentActivity
                            .getString(ResourceUtil.getStringId(BeeManager.getInstance()
                                    .currentActivity, "tip_network_timeout")));
            // On that code, logout reports 1 with an empty message, and an order passes the raw
            // code -3322 to onPayFinished. Any other type, which covers both logins here, retries
            // through quickLogin.
            if (requestType == ApiConstants.requestBind) {
                BeeListenerManager.getInstance().callLogoutCallback(1, "");
            } else if (requestType == ApiConstants.requestOrder) {
                BeeListenerManager.getInstance().callPayCallback(code, "");
            } else {
                quickLogin(BeeManager.getInstance().currentActivity);
            }

        } else {
            if (result != null && !"".equals(result)) {
                JSONObject jsonObj = null;
                int status = 0;
                try {
                    jsonObj = new JSONObject(result);
                    status = jsonObj.getInt("ret");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                if (BeeManager.handleErrorCode(BeeManager.currentActivity, status)) {
                    // 单独处理注销
                    if (requestType == ApiConstants.requestBind) {
                        BeeLog.debug(TAG, "logout result == " + result);

                        // A positive ret reports 1 with the body. A ret of 0 clears the login
                        // flag, reports 0 and hides the float bar. A negative ret that
                        // handleErrorCode accepts reports nothing.
                        if (status > 0) {
                            BeeListenerManager.getInstance().callLogoutCallback(1, result);
                        } else if (status == 0) {
                            BeeManager.saveBoolean(BeeManager.KEY_LOGIN_STATUS, false);
                            BeeListenerManager.getInstance().callLogoutCallback(0, result);
                            hideFloatBtn(BeeManager.getInstance().currentActivity);
                        }
                    } else if (requestType == ApiConstants.requestLogin
                            || requestType == ApiConstants.requestGuestLogin) {
                        BeeLog.debug(TAG, "login ret == " + result);
                        String account = null;
                        String uid = null;
                        String sid = null;
                        try {
                            // The body is parsed again, and handleErrorCode runs a second time on
                            // the same ret before account, uid and sid are read from "data". A
                            // missing field ends handling with no callback.
                            jsonObj = new JSONObject(result);
                            status = jsonObj.getInt("ret");
                            if (!BeeManager
                                    .handleErrorCode(BeeManager.currentActivity,
                                            status)) {
                                return;
                            }
                            jsonObj = jsonObj.getJSONObject("data");
                            account = jsonObj.getString("account");
                            uid = jsonObj.getString("uid");
                            sid = jsonObj.getString("sid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The JSON sent to the game always carries ret "0", while
                        // callLoginCallback below passes the server's ret as the type.
                        Map<String, String> loginCallBackMap = new HashMap<String, String>();
                        loginCallBackMap.put("ret", "0");
                        loginCallBackMap.put("account", account);
                        loginCallBackMap.put("uid", uid);
                        loginCallBackMap.put("sid", sid);
                        String callbackJson = BeeManager.getInstance().createCallbackJson(
                                loginCallBackMap);

                        // Saved before branching, so quickLogin, getOrder and logout can read them
                        // later; the password is only read by quickLogin and is not stored here.
                        BeeManager.saveString(BeeManager.KEY_SESSION_ID, sid);
                        BeeManager.saveString(BeeManager.KEY_ACCOUNT, account);
                        BeeManager.saveString(BeeManager.KEY_UID, uid);
                        BeeManager.saveBoolean(BeeManager.KEY_LOGIN_STATUS, true);
                        // Accounts starting with "guest" open BeeGuestUpdateActivity with the
                        // callback JSON as the guestReturnString extra, and this branch does not
                        // call the login listener. Other accounts get the login callback and
                        // BeeManager.startCenterService.
                        if (account.startsWith("guest")) {
                            Intent it = new Intent(BeeManager.currentActivity,
                                    BeeGuestUpdateActivity.class);
                            it.putExtra("guestReturnString", callbackJson);
                            BeeManager.currentActivity.startActivity(it);
                        } else {
                            BeeListenerManager.getInstance().callLoginCallback(status, callbackJson);
                            BeeManager.startCenterService(account, true);
                        }

                    } else if (requestType == ApiConstants.requestOrder) {
                        BeeLog.debug(TAG, "result == " + result);
                        // A positive ret goes to onPayFinished with an empty message. A ret of 0
                        // builds the order JSON from "data", copies the server's order_id into the
                        // stored BeeOrderInfo, reports it through onGetOrderSuccess and opens
                        // BeePayActivity.
                        if (status > 0) {
                            BeeListenerManager.getInstance().callPayCallback(
                                    status, "");
                        } else if (status == 0) {
                            Map<String, String> orderRetMap = new HashMap<String, String>();
                            try {
                                JSONObject data = jsonObj.getJSONObject("data");
                                BeeLog.debug(TAG, data.toString());
                                orderRetMap.put("order_id", data.getString("order_id"));
                                BeeManager.getInstance().getOrderInfo()
                                        .setOrderId(data.getString("order_id"));
                                orderRetMap.put("game_id", data.getString("game_id"));
                                orderRetMap.put("game_role_id", data.getString("game_role_id"));
                                orderRetMap.put("server_id", data.getString("server_id"));
                                orderRetMap.put("amount", data.getString("amount"));
                                orderRetMap.put("product_id", data.getString("product_id"));
                                orderRetMap.put("product_name", data.getString("product_name"));
                                orderRetMap.put("pay_status", data.getString("pay_status"));
                                BeeLog.debug(TAG, "orderRetMap size = " + orderRetMap.size());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            BeeListenerManager.getInstance().callGetOrderCallback(status,
                                    BeeManager.getInstance().createCallbackJson(orderRetMap));

                            Intent i = new Intent(BeeManager.currentActivity, BeePayActivity.class);
                            BeeManager.currentActivity.startActivity(i);
                        }

                    }
                }
            }
        }
    }

    /**
     * The pay listener is stored before getOrder, so both the order result and the pay result
     * reach it; without init and a saved login flag, only a toast appears.
     */
    public void pay(Context context, BeeOrderInfo orderInfo, BeePayListener payListenr) {
        if (!isInit) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_sdk_not_init")));
            return;
        }

        if (!BeeManager.getSharedBoolean(context, BeeManager.KEY_LOGIN_STATUS)) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_mean_content_login")));
            return;
        }

        BeeListenerManager.getInstance().setPayListener(payListenr);
        getOrder(context, orderInfo);
    }

    /**
     * Picks a login path from saved values. A missing or empty account opens the login screen. An
     * account starting with "guest" logs in as a guest without a password. Any other account needs
     * a non-empty saved password, or the login screen opens. For example, "guest_42" with no
     * password sends a guest login, while "player1" with an empty password opens the login screen.
     */
    public void quickLogin(Context context) {
        String account = BeeManager.getSharedString(context, BeeManager.KEY_ACCOUNT);
        String password = BeeManager.getSharedString(context, BeeManager.KEY_PASSWORD);
        if (account == null || account.equals("")) {
            startLoginActivity(context);
            return;
        }
        if (account.startsWith("guest")) {
            // guest login
            doGuestLogin(context, account);
        } else if (password == null || password.equals("")) {
            startLoginActivity(context);
        } else {
            doLogin(context, account, password);
        }
    }

    /**
     * Passes the rate straight to FloatBarManager for the activity saved by init, with no isInit
     * check.
     */
    public void setHeightRate(double heightRate) {
        FloatBarManager.getInstance(BeeManager.getInstance().currentActivity).setHeightRate(heightRate);
    }

    public void setMeanList(List<Integer> meanList) {
        FloatBarManager.getInstance(BeeManager.getInstance().currentActivity).setMeanList(meanList);
    }

    /**
     * Shows the bar by starting BeeFloatBarService, whereas hideFloatBtn goes through
     * FloatBarManager.
     */
    public void showFloatBtn(Context context) {
        if (!isInit) {
            BeeManager.showToast(context,
                    context.getString(ResourceUtil.getStringId(context, "tip_sdk_not_init")));
            return;
        }
        Intent floatService = new Intent(context, BeeFloatBarService.class);
        context.startService(floatService);
    }

}
