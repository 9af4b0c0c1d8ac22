/*
 * Wraps UniSdkOpenApi behind a lazily created singleton and reports SDK results to the game
 * through JniInterface.mHandler messages and NativeInterface. initSdk must run first: it registers
 * loginCallback and starts SDK init, and the init callback notifies native code and then starts
 * login. The login callback parses the JSON result into uid, osdkTicket and gameData and posts
 * LOGIN_END_MSG; the logout callback clears that state with resetSDK and posts LOGOUT_SUCCESS or
 * LOGOUT_FAILED. paySdk passes the same gameData along with each payment.
 */
package com.utils;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.melvetro.unisdk.base.UniSdkOpenApi;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.listener.UniInitCallback;
import com.melvetro.unisdk.listener.UniLoginCallback;
import com.melvetro.unisdk.listener.UniLogoutCallback;
import com.melvetro.unisdk.listener.UniPayCallback;
import com.melvetro.unisdk.listener.UniShowLogoCallback;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.ralnorix.jz.JniInterface;
import com.ralnorix.jz.NativeInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class UniSDKUitls {
	
	/**
	 * Created on the first GetInstance call; the null check there has no locking, so two threads
	 * making the first call at once could each create one.
	 */
	private static UniSDKUitls uniSDKUitls;
	
	private static String uid = "";		//玩家id
	
	private static String osdkTicket = "";		//登录票据
	
	/**
	 * Static but assigned in the constructor, so it stays null until GetInstance first runs;
	 * resetSDK checks for that.
	 */
	private static UniGameData gameData;
	
	/**
	 * Keeps its last value when a login result lacks the switch key; resetSDK does not clear it.
	 */
	private boolean isSwtich = false;
	
	/**
	 * Set when the init callback arrives, whatever its resultCode, so it marks completion rather
	 * than success.
	 */
	public boolean isInited = false;
	
	private UniSDKUitls(){
		gameData = new UniGameData();
	}
	
	public static UniSDKUitls GetInstance(){
		if( uniSDKUitls == null ){
			uniSDKUitls = new UniSDKUitls();
		}
		return uniSDKUitls;
	}
	
	public void initSdk( final Activity activity){
		Log.i("wx_","UniSDKUitls initSdk");
		// Registered before UniInit so login results go to loginCallback; that field is built by
		// its initializer before the constructor body runs, so it is non-null here.
		UniListenerManager.getInstance().setLoginListener(loginCallback);
		UniSdkOpenApi.GetInstance().UniInit(activity,new UniInitCallback() {
			@Override
			public void OnInitCallback(String msg, int resultCode) {
				Log.i("wx_","UniSDKUitls OnInitCallback msg = "+msg+", resultCode = "+resultCode);
				// 乐视渠道需要显示logo
				if(getOpId(activity).equals(FGCodeContent.SDK_CHANNEL_LETV)){
					// getOpId never returns null, because String.valueOf turns a null config value
					// into the text "null", so the equals check above cannot throw.
					UniSdkOpenApi.GetInstance().ShowLogo(activity, new UniShowLogoCallback() {
						
						@Override
						public void onShowLogoCallback(String msg, int resultCode) {
							Log.i("wx_","onShowLogoCallback");
						}
					});
				}
				// Native code learns whether init succeeded, and loginSdk then runs after either
				// outcome.
				isInited = true;
				if( resultCode == UniErrCode.COMMON_SUCCESS ){
					Log.i("wx_","UniSDKUitls OnInitCallback resultCode true");
					NativeInterface.InitedCallback(true); 
				}else{
					Log.i("wx_","UniSDKUitls OnInitCallback resultCode false");
					NativeInterface.InitedCallback(false); 
				}
				loginSdk(activity);
				Log.i("wx_","UniSDKUitls after OnInitCallback NativeInterface.InitedCallback");
				
			}
		}, new UniLogoutCallback() {
			@Override
			public void OnLogoutCallback(String msg, int resultCode) {
				Log.i("wx_","UniSDKUitls OnLogoutCallback msg = "+msg+", resultCode = "+resultCode);
				// State is cleared before posting, so the handler already sees an empty uid and
				// ticket.
				resetSDK();
		    	if( resultCode == UniErrCode.COMMON_SUCCESS ){
		    		Message message = new Message();
					message.what = FGCodeContent.LOGOUT_SUCCESS;
					JniInterface.mHandler.sendMessage(message);
		    	}else{
		    		Message message = new Message();
					message.what = FGCodeContent.LOGOUT_FAILED;
					JniInterface.mHandler.sendMessage(message);
		    	}
			}
		});
	}
	
	/**
	 * 登录回调
	 */
	UniLoginCallback loginCallback = new UniLoginCallback() {

		@Override
		public void OnLoginCallback(String msg, int resultCode) {
			Log.i("wx_","UniSDKUitls OnLoginCallback resultCode = "+resultCode);

			JSONObject jsonObj;
			try {
				// msg must be JSON with string fields user_id and ticket; if it isn't JSON or
				// either field is missing, the catch runs resetSDK and clears whatever was already
				// set, such as a uid assigned just before a missing ticket throws.
				jsonObj = new JSONObject(msg);
				Log.i("wx_", "jsonObj parsed");
				uid = jsonObj.getString("user_id");
				osdkTicket = jsonObj.getString("ticket");
				gameData.setLoginData(msg);
				gameData.setAccountId(UniSdkOpenApi.getGameDataAccountId());
				// Fills the role fields with defaults for the newly logged-in account.
				resetGameData();
				Log.i("wx_","UniSDKUitls OnLoginCallback uid = "+uid);
				
				if( jsonObj.has("switch") ){
					// getBoolean also accepts the strings "true" or "false"; any other value
					// throws into the catch below.
					isSwtich =  jsonObj.getBoolean("switch");
					Log.i("wx_", "有isSwtich Key，isSwtich = "+isSwtich);
				}else{
					Log.i("wx_", "无isSwtich Key");
				}
				
			} catch (JSONException e) {
				resetSDK();
				e.printStackTrace();
			}
			// The message depends only on resultCode, so a success code with unparseable msg still
			// posts arg1 1 while uid is empty.
			if (resultCode == UniErrCode.COMMON_SUCCESS) {
				Message message = new Message();
				message.arg1 = 1;
				message.what = FGCodeContent.LOGIN_END_MSG;
				JniInterface.mHandler.sendMessage(message);			
			}else {
				Message message = new Message();
				message.arg1 = 0;
				message.what = FGCodeContent.LOGIN_END_MSG;
				JniInterface.mHandler.sendMessage(message);
			}
		}
	};
	
	public void loginSdk( final Activity activity){
		// Results go to loginCallback, the same listener registered in initSdk.
		UniSdkOpenApi.GetInstance().UniLogin(loginCallback);
		Log.i("wx_", "JniInterface.getOpId() = "+JniInterface.getOpId());
		Log.i("wx_", "JniInterface.getGameOpId() = "+JniInterface.getGameOpId());
	}
	
	public void paySdk(final float price, final String productId, final String productName, final String productDesc, final String orderTitle, String extra){
		Log.i("wx_","UniSDKUitls paySdk(price : "+price+", productId : "+productId+", productName : "+productName+", "
				+ "productDesc : "+productDesc+", orderTitle : "+orderTitle+", extra : "+extra+")");
		// The price is truncated to an int, so 6.99 becomes 6.
		UniSdkOpenApi.GetInstance().UniPay((int)price, productId, productName, 
				productDesc, "0", "0", orderTitle, extra, 1001, new UniPayCallback() {
			
			// Both callbacks only log, so no payment result reaches the handler.
			@Override
			public void OnPayCallback(String msg, int resultCode) {
				Log.i("wx_","UniSDKUitls paySdk OnPayCallback msg = "+msg+", resultCode = "+resultCode);
			}
			
			@Override
			public void OnGetOrderIdSuccess(String msg, int resultCode, String orderId) {
				Log.i("wx_","UniSDKUitls paySdk OnGetOrderIdSuccess msg = "+msg+", resultCode = "+resultCode+", orderId = "+orderId);
			}
		}, gameData);
	}
	//重置游戏数据
	public void resetGameData(){
        // Writes fixed defaults: 无 ("none") for names and lists, 0 for ids and counts, and 10 for
        // power; the login callback calls this after each parsed login.
        gameData.setData("professionid", "0");
        gameData.setData("profession", "无");
        gameData.setData("gender", "无");
        gameData.setData("professionroleid", "0");
        gameData.setData("professionrolename", "无");
        gameData.setData("power", "10");
        gameData.setData("vip", "0");
        gameData.setData("balance", "0");
        gameData.setData("partyid", "0");
        gameData.setData("partyname", "无");
        gameData.setData("partyroleid", "0");
        gameData.setData("partyrolename", "无");
        gameData.setData("friendlist", "无");
        gameData.setData("ranking", "无");
	}
	//清空登录数据
	public void resetSDK() {
    	// Clears login, account, role and server fields but leaves the setData values from
    	// resetGameData and isSwtich as they were.
    	uid = "";
    	osdkTicket = "";
    	if( gameData != null ){
    		gameData.setAccountId("");
        	gameData.setLoginData("");
        	gameData.setRoleId("");
        	gameData.setRoleLevel("");
        	gameData.setRoleName("");
        	gameData.setServerId("");
        	gameData.setServerName("");
    	}
    }
	public String getUid() {
		return uid;
	}

	public String getOsdkTicket() {
		return osdkTicket;
	}

	public UniGameData getGameData() {
		return gameData;
	}

	public boolean isSwtich() {
		return isSwtich;
	}

	public void setSwtich(boolean isSwtich) {
		this.isSwtich = isSwtich;
	}
	public String getOpId(Activity activity){
		// Reads channel_id from the SDK config; a null value comes back as the text "null", not as
		// null.
		String opIdStr = String.valueOf(UniSdkOpenApi.GetInstance().getUniConfig(activity, "channel_id"));
		Log.e("wx_", "getOpId_opIdStr = "+opIdStr);
		return opIdStr;
	}
	
	public String getGameOpId(Activity activity){
		// Reads ext1 from the SDK config, with the same "null" text for a missing value.
		String gameOpIdStr = String.valueOf(UniSdkOpenApi.GetInstance().getUniConfig(activity, "ext1"));
		Log.e("wx_", "getGameOpid_gameOpid = "+gameOpIdStr);
		return gameOpIdStr;
	}

}
