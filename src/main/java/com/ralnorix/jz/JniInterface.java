/*
 * Lets native game code reach Android and a login SDK through static calls, and carries SDK
 * results back into native code. Work that touches the UI is posted to the main looper, while
 * results arrive as messages on mHandler, which queues each one onto the GL thread through
 * queueEvent before calling NativeInterface. The setGameData* setters fill the shared game data
 * object held by UniSDKUitls, and report methods such as onEnterGame or onLevelUp then send that
 * object, so the setters must run first. Other helpers read version strings from private files,
 * build device identifiers and start the version check. Init reads both the channel and the
 * activity, so setChannel and setActivityContext come before it.
 */
package com.ralnorix.jz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.melvetro.unisdk.base.UniSdkOpenApi;
import com.share.IUniShare;
import com.share.UniShareByWx;
import com.share.UniShareFactory;
import com.ui.FGEditTextDialog;
import com.utils.FGCodeContent;
import com.ralnorix.jz.utils.MobileSignUtil;
import com.utils.UniSDKUitls;
import com.utils.UpdateVersionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Static bridge between native game code and Android and the login SDK. All state is static. Most
 * methods use m_CrtActivity, so setActivityContext must run before them. Most SDK calls act only
 * when mRalnorixChannel is 2. On channel 1 or any other value they do nothing, and getters return
 * null, "" or false.
 */
public class JniInterface {
	// channel 1: Youzu SDK, channel 2: UniSdk
	public static int mRalnorixChannel = FGCodeContent.FG_CHANNEL_NONE;
	/**
	 * Cached on the first getDeviceId call and reused after that.
	 */
	private static TelephonyManager tm = null;
	/**
	 * Appended to the phone id by getPhoneId, which resets it to "" on the FG_CHANNEL_SUPERSDK
	 * channel before using it.
	 */
	public static String mAndroidAdId = "";
	/**
	 * Stays "" until initAppPackageName runs while an activity is set.
	 */
	public static String mAppPackageNameString = "";
	/**
	 * Share implementation created by initShare, or created lazily by sendWechatLink if it is
	 * still null.
	 */
	private static IUniShare m_uniShare = null;
	public static Activity m_CrtActivity = null;
	/**
	 * Set to true by onEnterGame; nothing in this class sets it back.
	 */
	public static boolean bIsEnterGame = false;
	/**
	 * Written by setFGDebugFlag and read back by getFGDebugFlag.
	 */
	private static boolean isJumpByFGLauncher = false;
	private static boolean bSwitchUserFlag = false;
	private static String FG_SPSDK_TAG = "fg_superSDK";
	/**
	 * Keyed by "0" and "1", the only two keys getAShareObj can pick.
	 */
	public static Map<String, ShareObject> shareContentSet = new HashMap<String, ShareObject>();

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that loads
	 * this class. Each branch wraps its NativeInterface call in queueEvent, so native code is
	 * called on the GL thread and not on this handler's thread.
	 */
	public static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// The entered text comes in msg.obj and is copied into a final local so that the
			// queued runnable can still use it after dispatch.
			if(msg.what == MSG_INPUTDONE){
				final String inputStr = (String) msg.obj;
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.InputDone(inputStr);
					}
				});
			}else if(msg.what == MSG_LOGIN){
				// An arg1 of 1 reports login success; any other value, 0 included, reports
				// failure.
				if(msg.arg1 == 1){
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							NativeInterface.LoginSuccess();
						}
					});
				}else{
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							NativeInterface.LoginFailed();
						}
					});
				}
			}else if(msg.what == MSG_LOGOUT){
				// Finishes the flow that switchAccount starts. That method sets the switch flag
				// before it logs out, and this branch clears the flag and logs in again.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.LogoutSuccess();
						// a pending account switch logs in again after the logout
						if(UniSDKUitls.GetInstance().isSwtich()){
							UniSDKUitls.GetInstance().setSwtich(false);
							UniSDKUitls.GetInstance().loginSdk(JniInterface.m_CrtActivity);
						}
					}
				});
			}else if(msg.what == FGCodeContent.LOGOUT_FAILED){
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.LogoutFailed();
					}
				});
			}else if(msg.what == MSG_WECHATCALLBACK){
				Log.i("JniInterface", "handler wechat_callback");
				FGCodeContent.WECHAT_SEND_FLAG = false;
				// the message is recycled after dispatch, so keep the result here
				final int result = msg.arg1;
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.WechatSendCallback(result);
					}
				});
			}else if(msg.what == FGCodeContent.QUICK_GAME){
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
						NativeInterface.QuickGame();
					}
				});
			}else if(msg.what == FGCodeContent.SET_IS_LOGIN_MSG){
				// An arg1 of 1 marks a login in progress; any other value clears that mark.
				if(msg.arg1 == 1){
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							NativeInterface.SetIsLogining(true);
						}
					});
				}else{
					Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
						@Override
						public void run() {
							NativeInterface.SetIsLogining(false);
						}
					});
				}
			}else if(msg.what == FGCodeContent.UPGRADE_GUEST_MSG && msg.arg1 > 0){
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	};

	/**
	 * Must be set before any SDK call, because each channel check below reads this field when it
	 * is called.
	 */
	public static void setChannel(int channel){
		mRalnorixChannel = channel;
	}
	
	/**
	 * Only stores the reference; nothing else happens on either channel.
	 */
	public static void setActivityContext(Activity ctx){
		m_CrtActivity = ctx;
		
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}
	}
	
	public static void Login(){
		Log.i("JniInterface", "JniInterface Login");
		if(!UniSDKUitls.GetInstance().isInited){//加载未完成不给登录
			// Posted to the main looper so the toast is shown from a Looper thread, whatever
			// thread called Login. It uses the activity held by UpdateVersionUtils, not
			// m_CrtActivity.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(UpdateVersionUtils.GetInstance().getCrtActivity(), "加载中， 请稍候...", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			// Once the SDK is initialised, only the FG_CHANNEL_UNISDK channel starts a login,
			// through loginSdk.
			if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
			}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
				UniSDKUitls.GetInstance().loginSdk(m_CrtActivity);
			}
		}
	}
	
	public static void pay(float price,String productId, String productName, String productDesc,
			String orderTitle, String extra){
		// Logs every argument, then passes them unchanged to paySdk, and only on the
		// FG_CHANNEL_UNISDK channel.
		Log.i("JniInterface", "JniInterface pay(price : "+price+", productId : "+
				productId+", productName : "+productName+", productDesc : "+productDesc+", orderTitle : "+
				orderTitle+", extra : "+extra+")");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSDKUitls.GetInstance().paySdk(price, productId, productName, productDesc,
				orderTitle, extra);
		}
	}
	
	/**
	 * initShare runs on every channel. Only the SDK init depends on the channel, and it needs
	 * m_CrtActivity to be set already.
	 */
	public static void Init(){
		Log.i("JniInterface", "JniInterface Init");
		initShare();
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		} else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSDKUitls.GetInstance().initSdk(m_CrtActivity);
		}
	}
	
	/**
	 * The message what codes that mHandler dispatches on. LOGOUT_FAILED, QUICK_GAME and the other
	 * codes come from FGCodeContent.
	 */
	private static final int MSG_INPUTDONE = 0x0002;
	
	private static final int MSG_LOGIN = 0x0001;
	
	private static final int MSG_LOGOUT = 0x0003;
	
	private static final int MSG_WECHATCALLBACK = 0x0005;
	
	/**
	 * Created on first use by openAndroidEditText and reused after that, still tied to the
	 * activity that was current at creation.
	 */
	static FGEditTextDialog mEditDialog = null;
	
	public static void FGLog(String value){
		Log.i("FG", value);
	}
	public static void logout(){
		Log.i("JniInterface", "JniInterface_logout");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			// Logs out with the shared game data object, so the SDK receives the account and role
			// fields set so far.
			UniSdkOpenApi.GetInstance().UniLogout(UniSDKUitls.GetInstance().getGameData());
		}
	}
	
	/**
	 * Order matters here. The switch flag is set before UniLogout, so the MSG_LOGOUT branch of
	 * mHandler finds it set and calls loginSdk; resetSDK runs right after the logout request.
	 */
	public static void switchAccount(){
		Log.i("JniInterface", "JniInterface switchAccount");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSDKUitls.GetInstance().setSwtich(true);
			UniSdkOpenApi.GetInstance().UniLogout(UniSDKUitls.GetInstance().getGameData());
			UniSDKUitls.GetInstance().resetSDK();
		}
	}
	
	public static void onGameCheckVersionBegin(){
		Log.i("JniInterface", "JniInterface onGameCheckVersionBegin");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSdkOpenApi.GetInstance().onGameCheckVersionBegin();
		}
	}
	
	/**
	 * isUpdate is only logged; the SDK call does not receive it.
	 */
	public static void onGameCheckVersionEnd(boolean isUpdate){
		Log.i("JniInterface", "JniInterface onGameCheckVersionEnd" + isUpdate);
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSdkOpenApi.GetInstance().onGameCheckVersionEnd();
		}
	}
	
	public static void onEnterLoginView(){
		Log.i("JniInterface", "JniInterface onEnterLoginView");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSdkOpenApi.GetInstance().onEnterLoginView();
		}
	}
	
	public static void onFirstRecharge(){
		Log.i("JniInterface", "JniInterface onFirstRecharge");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
		}
	}
	
	public static void onEnterGame(){
		Log.i("JniInterface", "JniInterface onEnterGame");
		// Set on every channel, before the channel check.
		bIsEnterGame = true;
		
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSdkOpenApi.GetInstance().onEnterGame(UniSDKUitls.GetInstance().getGameData());
		}
	}
	
	/**
	 * Each report method writes its own "type" into the shared game data before sending it. That
	 * value stays in place until the next report overwrites it.
	 */
	public static void onCreatRole(){
		Log.i("JniInterface", "JniInterface onCreateRole");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! type = createRole");
			UniSDKUitls.GetInstance().getGameData().setData("type", "createRole");
			UniSdkOpenApi.GetInstance().onCreatRole(UniSDKUitls.GetInstance().getGameData());
		}
	}
	
	public static void onOpenMainPage(){
		Log.i("JniInterface", "JniInterface onOpenMainPage");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! type = enterServer");
			UniSDKUitls.GetInstance().getGameData().setData("type", "enterServer");
			UniSdkOpenApi.GetInstance().onOpenMainPage(UniSDKUitls.GetInstance().getGameData());
		}
	}
	
	public static void onLevelUp(){
		Log.i("JniInterface", "JniInterface onLevelUp");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! type = levelUp");
			// The report sends whatever role level setGameDataRoleLevel last stored in the shared
			// game data.
			UniSDKUitls.GetInstance().getGameData().setData("type", "levelUp");
			UniSdkOpenApi.GetInstance().onLevelUp(UniSDKUitls.GetInstance().getGameData());
		}
	}
	
	public static void onExitGame(){
		Log.i("JniInterface", "JniInterface onExitGame");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! type = exitServer");
			UniSDKUitls.GetInstance().getGameData().setData("type", "exitServer");
			UniSdkOpenApi.GetInstance().onExitGame(UniSDKUitls.GetInstance().getGameData());
		}
	}
	
	/**
	 * The setters only write into the shared game data. Nothing is sent until a report method such
	 * as onEnterGame or onLevelUp runs.
	 */
	public static void setGameDataAccountId(String accountId){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! accountId = " + accountId);
			UniSDKUitls.GetInstance().getGameData().setAccountId(accountId);
		}
	}
	
	/**
	 * Returns null on any channel other than FG_CHANNEL_UNISDK.
	 */
	public static String getGameDataAccountId() {
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK) {
		} else if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK) {
			return UniSDKUitls.GetInstance().getGameData().getAccountId();
		}
		return null;
	}
	
	public static void setGameDataServerId(String serverId){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! serverId = " + serverId);
			UniSDKUitls.GetInstance().getGameData().setServerId(serverId);
		}
	}
	
	public static void setGameDataServerName(String serverName){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! serverName = " + serverName);
			UniSDKUitls.GetInstance().getGameData().setServerName(serverName);
		}
	}
	
	public static void setGameDataRoleId(String roleId){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! roleId = " + roleId);
			UniSDKUitls.GetInstance().getGameData().setRoleId(roleId);
		}
	}
	
	public static void setGameDataRoleCreateTime(String roleCreateTime){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! roleCTime = " + roleCreateTime);
			// Stored through setData under "roleCTime", unlike the role fields that have their own
			// setters.
			UniSDKUitls.GetInstance().getGameData().setData("roleCTime", roleCreateTime);
		}
	}
	
	/**
	 * Maps the game's SDK_RPT_* keys to game data field names. For example, key SDK_RPT_COMBAT
	 * with value 1200 is stored as power=1200. Unknown keys are ignored, and key must not be null
	 * because equals is called on it. Only the FG_CHANNEL_UNISDK channel stores anything.
	 */
	public static void setGameData(String key, String value){
		Log.i("JniInterface", "Commit Data!!! setGameData : key = " + key + ", value = " + value);
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			if(key.equals("SDK_RPT_GENDER")){
				UniSDKUitls.GetInstance().getGameData().setData("gender", value);
			}else if(key.equals("SDK_RPT_COMBAT")){
				UniSDKUitls.GetInstance().getGameData().setData("power", value);
			}else if(key.equals("SDK_RPT_VIP")){
				UniSDKUitls.GetInstance().getGameData().setData("vip", value);
			}else if(key.equals("SDK_RPT_BALANCE")){
				UniSDKUitls.GetInstance().getGameData().setData("balance", value);
			}else if(key.equals("SDK_RPT_GUILD_ID")){
				UniSDKUitls.GetInstance().getGameData().setData("partyid", value);
			}else if(key.equals("SDK_RPT_GUILD_NAME")){
				UniSDKUitls.GetInstance().getGameData().setData("partyname", value);
			}else if(key.equals("SDK_RPT_GUILD_ROLE_ID")){
				UniSDKUitls.GetInstance().getGameData().setData("partyroleid", value);
			}else if(key.equals("SDK_RPT_GUILD_ROLE_NAME")){
				UniSDKUitls.GetInstance().getGameData().setData("partyrolename", value);
			}else if(key.equals("SDK_RPT_FRIENDS")){
				UniSDKUitls.GetInstance().getGameData().setData("friendlist", value);
			}else if(key.equals("SDK_RPT_RANK")){
				UniSDKUitls.GetInstance().getGameData().setData("ranking", value);
			}else if(key.equals("SDK_RPT_PROFESSION_ID")){
				UniSDKUitls.GetInstance().getGameData().setData("professionid", value);
			}else if(key.equals("SDK_RPT_PROFESSION")){
				UniSDKUitls.GetInstance().getGameData().setData("profession", value);
			}
		}
	}
	
	public static void setGameDataRoleName(String roleName){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			Log.i("JniInterface", "Commit Data!!! roleName = " + roleName);
			UniSDKUitls.GetInstance().getGameData().setRoleName(roleName);
		}
	}
	
	public static void setGameDataRoleLevel(String roleLevel){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSDKUitls.GetInstance().getGameData().setRoleLevel(roleLevel);
			Log.i("JniInterface", "roleLevel = " + roleLevel);
		}
	}
	
	public static void openFloatWindow(){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSdkOpenApi.GetInstance().ShowFloatBtn();
		}
	}
	
	public static void closeFloatWindow(){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			UniSdkOpenApi.GetInstance().HideFloatBtn();
		}
	}
	
	public static String getUid(){
		// The log line queries UniSDKUitls on every channel, but the value is returned only on
		// FG_CHANNEL_UNISDK; other channels get null.
		Log.i("JniInterface", "JniInterface getUid = " + UniSDKUitls.GetInstance().getUid());
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			return UniSDKUitls.GetInstance().getUid();
		}
		return null;
	}
	
	public static String getOpId(){
		Log.i("JniInterface", "JniInterface getOpId");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			String opId = UniSDKUitls.GetInstance().getOpId(m_CrtActivity);
			Log.i("JniInterface", "opId = " + opId);
			return opId;
		}
		return null;
	}
	
	public static String getGameOpId(){
		Log.i("JniInterface", "JniInterface getGameOpId");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			String gameOpId = UniSDKUitls.GetInstance().getGameOpId(m_CrtActivity);
			Log.i("JniInterface", "gameOpId = " + gameOpId);
			return gameOpId;
		}
		return null;
	}
	
	public static String getLoginData(){
		Log.i("JniInterface", "JniInterface getLoginData");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			return UniSDKUitls.GetInstance().getGameData().getLoginData();
		}
		return null;
	}
	
	public static String getOsdkTicket(){
		Log.i("JniInterface", "JniInterface getOsdkTicket");
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			return UniSDKUitls.GetInstance().getOsdkTicket();
		}
		return null;
	}

	/**
	 * True only on the FG_CHANNEL_UNISDK channel; every other channel gets false.
	 */
	public static boolean getLogoutWithLoginFlag(){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}else if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_UNISDK){
			return true;
		}
		return false;
	}
	
	public static void setMultiTouchesFlagEnable(boolean flag){
		// The GL view keeps the opposite sense, so enabling multi-touch clears
		// disableMultiTouchesFlag.
		Cocos2dxGLSurfaceView.disableMultiTouchesFlag = !flag;
	}
	
	public static boolean isWifiNetwork() { 
		// Checks only the Wi-Fi network type, so a device connected only through mobile data gets
		// false.
		final ConnectivityManager cm = (ConnectivityManager) m_CrtActivity.getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        return info.isConnected();
    }
	
	public static void quitApp(){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}
	}
	
	public static void showQuitConfirmDialog(){
		if(mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
		}
	}

	public static void openAndroidEditText(final String valueStr, final String hint){
		// Runs on the main looper so the dialog is created and shown on the UI thread. On each
		// call the same dialog is reused and only its text is replaced.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mEditDialog == null) {
					mEditDialog = new FGEditTextDialog(m_CrtActivity);
					// 去掉窗口的标题栏
					mEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
				Log.i("JniInterface", "valueStr = " + valueStr);
				mEditDialog.setValueStr(valueStr);
				mEditDialog.show();
			}
		});
	}
	
	/**
	 * Reads version_file from the app's private storage in 512-byte chunks and trims the result. A
	 * missing file, or content that is empty after trimming, falls back to the installed
	 * versionName, which can be null if the package lookup fails.
	 */
	public static String getLocalVersion(){
		String localVersion = "";
		
		FileInputStream fin;
		try {
			fin = m_CrtActivity.openFileInput("version_file");
			//用一个数组来存储文件中的内容
			byte[] buffer = new byte[512];
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int len;
			while((len = fin.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}

			fin.close();
			output.close();
			//将byte数组转换成为String
			localVersion = new String(output.toByteArray()).trim();
		} catch (FileNotFoundException e) {
			Log.e("JniInterface", "localVersion file not found.");
			return getAppVersionName();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (localVersion.equals("")){
			Log.i("JniInterface", "localVersion == null");
			localVersion = getAppVersionName();
		}
		else {
			Log.i("JniInterface", "JniInterface.localVersion = " + localVersion);
		}
		return localVersion;
	}
	
	/**
	 * Reads version_package_file the same way as getLocalVersion but with no fallback, so a
	 * missing or unreadable file gives "".
	 */
	public static String getResVersion(){
		String version = "";
		
		FileInputStream fin;
		try {
			fin = m_CrtActivity.openFileInput("version_package_file");
			//用一个数组来存储文件中的内容
			byte[] buffer = new byte[512];
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int len;
			while((len = fin.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}

			fin.close();
			output.close();
			//将byte数组转换成为String
			version = new String(output.toByteArray()).trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Log.i("JniInterface", "JniInterface.resVersion = " + version);
		return version;
	}
	
	/**
	 * Reads version_base_file the same way; a missing or unreadable file also gives "".
	 */
	public static String getBaseVersion(){
		String version = "";
		
		FileInputStream fin;
		try {
			fin = m_CrtActivity.openFileInput("version_base_file");
			//用一个数组来存储文件中的内容
			byte[] buffer = new byte[512];
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int len;
			while((len = fin.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}

			fin.close();
			output.close();
			//将byte数组转换成为String
			version = new String(output.toByteArray()).trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		Log.i("JniInterface", "JniInterface.baseVersion = " + version);
		return version;
	}
	
	/**
	 * Reads versionName from the PackageManager entry for this package; the result is null if the
	 * lookup throws.
	 */
	private static String getAppVersionName() {
		String versionName = null;
		try {
			String pkname = m_CrtActivity.getPackageName();
			PackageInfo pi = m_CrtActivity.getPackageManager().getPackageInfo(pkname, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Opens the URL with a VIEW intent. startActivity throws ActivityNotFoundException when no
	 * installed app can handle the parsed Uri.
	 */
	public static void openURL(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		m_CrtActivity.startActivity(intent);
	}

	public static void setTestinUserInfo(String uid) {
	}

	public static void OnNativeProcessCrashed(){
		Log.v("JniInterface", "OnNativeProcessCrashed");
	}
	
	public static void JumpToGameActivity(){
	}
	
	public static String getAppPackageName(){
		// Returns "" until initAppPackageName has run with a non-null activity.
		Log.i("JniInterface", "getAppPackageName = " + mAppPackageNameString);
		return mAppPackageNameString;
	}
	
	public static void initAppPackageName(){
		if (m_CrtActivity != null) {
			mAppPackageNameString = m_CrtActivity.getPackageName();
		}
	}
	
	public static void initAndroidAdId(){
		// Reads the meta-data only on FG_CHANNEL_SUPERSDK. The integer is turned into a string, so
		// a missing yzsdk_channelid key gives "0", because Bundle.getInt defaults to 0.
		Log.i("JniInterface", "initAndroidAdId");
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK) {
			ApplicationInfo appInfo = null;
	        try {
	            appInfo = m_CrtActivity.getPackageManager()
	                    .getApplicationInfo(m_CrtActivity.getPackageName(),
	                            PackageManager.GET_META_DATA);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
	        if (appInfo != null) {
	            String channelid = String.valueOf(appInfo.metaData
	                    .getInt("yzsdk_channelid"));
	            setYouZuChannelId(channelid);
	        }
		}
	}
	
	public static boolean CheckNetworkEnabled() {
		return true;
	}
	
	/**
	 * 获取手机唯一标识ID
	 * @return String
	 */
	public static String getDeviceUniqueId(){
		// Joins device id, Android ID and serial with no separator, then hashes the UTF-8 bytes
		// into a 32-character lowercase hex MD5 string. The result stays the same on a device for
		// as long as those three inputs do.
		String uniqueId = DigestUtils.md5Hex(MobileSignUtil.getContentBytes(getDeviceId() + getAndroidId()
				+ getSerialNum(), "UTF-8"));
		Log.i("JniInterface", "uniqueId = " + uniqueId);
		return uniqueId;
	}
	
    /**
     * Builds deviceId_mac_adId and uses "0" for any missing part; for example, device id abc, MAC
     * m1 and no ad id give "abc_m1_0". On FG_CHANNEL_SUPERSDK the ad id is cleared first, so the
     * last part there is "_0" every time.
     */
    public static String getPhoneId(){
    	StringBuffer result = new StringBuffer(getDeviceId());
        String mac = getMacAddress();
        if ((mac != null) && (!mac.isEmpty()))
            result.append("_" + mac);
        else
            result.append("_0");
        if(JniInterface.mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK){
        	mAndroidAdId = "";
        }
        if ((mAndroidAdId != null)&&(!mAndroidAdId.isEmpty()))
        	result.append("_" + mAndroidAdId);
        else
        	result.append("_0");
        
        return result.toString();
    }
	
	/**
	 * Caches the TelephonyManager in tm. A null device id becomes "" so callers can concatenate
	 * the result directly.
	 */
	private static String getDeviceId() {
		if(tm == null){
			tm = (TelephonyManager) m_CrtActivity.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String id = tm.getDeviceId();
		if(id == null)
			id = "";
		return id;
	}
	
	private static String getAndroidId() {
		String androidId = "";
		if(m_CrtActivity != null)
			androidId = Settings.Secure.getString(m_CrtActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}
	
	private static String getMacAddress() {
		// Returns "" when there is no Wi-Fi connection info. getMacAddress on that info can still
		// return null, which getPhoneId checks for.
		WifiInfo wifiInfo = ((WifiManager)m_CrtActivity.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String mac = "";
        if (wifiInfo != null){
            mac = wifiInfo.getMacAddress();
        }
        return mac;
	}
	
	private static String getSerialNum(){
        // Build.SERIAL, with null mapped to "" like the other id parts.
        String serialnum = Build.SERIAL;
        if(serialnum == null)
        	serialnum = "";
        return serialnum;
	}
	
	public static void setFGDebugFlag(boolean jumpedByFGLauncher){
		isJumpByFGLauncher = jumpedByFGLauncher;
	}
	
	public static boolean getFGDebugFlag(){
		return isJumpByFGLauncher;
	}
	
	public static void setYouZuChannelId(String channelId) {
		// Only logs the id, and only on FG_CHANNEL_SUPERSDK. The value is not stored, and
		// getYouZuChannelId returns "" regardless.
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK) {
            Log.i("JniInterface", "setYouZuChannelId = " + channelId);
        }
	}
	
	public static String getYouZuChannelId(){
		if (mRalnorixChannel == FGCodeContent.FG_CHANNEL_SUPERSDK) {
        }
		return "";
	}
	
	public static void initShare(){
		// Looks up the share implementation by class name through UniShareFactory; sendWechatLink
		// repeats this lookup if m_uniShare is still null.
		m_uniShare = UniShareFactory.getInstance().getShareImplByName("com.share.UniShareByWx");
	}
	
	public static boolean isSdCardExist(){
        // True only for MEDIA_MOUNTED, so a read-only mount counts as absent.
        boolean isExist = false;
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            isExist = true;
        }
        
        return isExist;
    }

    public static String getSdCardPath(){
        // Absolute path of the primary external storage, or "" when it is not mounted.
        if(isSdCardExist()){
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }else{
            return "";
        }
    }
    
    private void Callback(int errCode) {
		Log.i("JniInterface", "coming into WXcallback");
		FGCodeContent.WECHAT_SEND_FLAG = false;
		NativeInterface.WechatSendCallback(errCode);
	}
    
    public static void JumpToCheckVersionFromGame(){
		Log.i("JniInterface", "JumpToCheckVersionFromGame()");
		
		// Starts the activity from the main looper. FLAG_ACTIVITY_CLEAR_TOP finishes any
		// activities above an existing CheckVersionActivity in the task instead of stacking a new
		// copy on top.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
		        Intent intent = new Intent(m_CrtActivity, CheckVersionActivity.class);
		        intent.putExtra("nologo", true);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        m_CrtActivity.startActivity(intent);
			}
		});
	}
    
    public static void BeforeCheckVersion(){
		Log.i("JniInterface", "BeforeCheckVersion");
		
		// The activity is handed to UpdateVersionUtils first, then beforeCheckVersion runs, both
		// on the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UpdateVersionUtils.GetInstance().setCrtActivity(m_CrtActivity);
				UpdateVersionUtils.GetInstance().beforeCheckVersion();
			}
		});
	}
    
    public static String GetCheckVersionUrlSuffix(){
		Log.i("JniInterface", "GetCheckVersionUrlSuffix");
		// Runs on the calling thread, unlike the posted check-version calls around it.
		return UpdateVersionUtils.GetInstance().GetCheckVersionSuffixUrl(); 
	}
    
    public static void HandleCheckVersionResult(final String versionInfo){
    	// The result is handled later on the main looper, so GetUpdateFinished can still return
    	// false right after this call returns.
    	new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("JniInterface", "HandleCheckVersionResult = " + versionInfo);
				UpdateVersionUtils.GetInstance().HandleCheckVersionResult(versionInfo); 
			}
		});
	}
    
    public static boolean GetUpdateFinished(){
		Log.i("JniInterface", "GetUpdateFinished");
		return UpdateVersionUtils.GetInstance().isCheckVersionFinished();
	}
    
    public static boolean CompareVersionCode(String versionCode) {
    	// True when UpdateVersionUtils has no local version (null or ""); otherwise the check is
    	// an exact string match, so "1.2.0" against "1.2" gives false.
    	UpdateVersionUtils.GetInstance().setCrtActivity(m_CrtActivity);
    	String localVersion = UpdateVersionUtils.GetInstance().getLocalVersion();
    	if(localVersion == null || localVersion.equals("")){
    		return true;
    	}else{
    		return versionCode.equals(localVersion);
    	}
    }
    
    public static boolean isGuest(){
    	return false;
    }
    
	public static void upgradeGuest(){
		Log.i("JniInterface", "upgradeGuest...");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
	
	public static void savePic(int resId){
		// Saves the drawable resource as a full-quality JPEG named after its id; for example,
		// resId 42 becomes <external storage>/42.jpg. An existing file is left as it is, and a
		// file that cannot be opened ends the method without writing anything.
		File file = new File(getSdCardPath() + File.separator + resId + ".jpg");
		Log.i("JniInterface", file.getAbsolutePath());
		if(!file.exists()){
			Bitmap bitmap = BitmapFactory.decodeResource(m_CrtActivity.getResources(), resId);
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				out = null;
				return;
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static ShareObject getAShareObj(){
		// Picks the "0" or the "1" entry of shareContentSet at random; null when the picked index is not below the map's size.
		int index = (int) (Math.random() * 2.0);
		// Example: Math.random() of 0.73 gives 1.46, which casts to index 1. With two entries the
		// method returns the "1" entry; with one entry it returns null.
		if(index < shareContentSet.size()){
			Log.i("JniInterface", "getASharePic = " + shareContentSet.get(String.valueOf(index)).picPath
					+ " text = " + shareContentSet.get(String.valueOf(index)).shareText);
			return shareContentSet.get(String.valueOf(index));
		}
		return null;
	}
	
	public static void showShare(String title, String text, String imagePath, String url,
			String comment, String site, String siteUrl, String platform){
	}
	
	public static void sendWechatLink(String url, String title, String description, String imagePath){
		// Creates m_uniShare if initShare has not run, and initialises the share SDK with the
		// current activity on every call before sharing the link.
		if(m_uniShare == null){
			m_uniShare = UniShareFactory.getInstance().getShareImplByName("com.share.UniShareByWx");
		}
		m_uniShare.initShareSdk(m_CrtActivity);
		if(m_uniShare instanceof UniShareByWx){
		}
		m_uniShare.shareLink(url, title, description, imagePath);
	}
}
