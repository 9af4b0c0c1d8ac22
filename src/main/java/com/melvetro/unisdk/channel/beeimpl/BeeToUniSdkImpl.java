/*
 * Plugs the Bee channel into the unified SDK template: login, init, logout, float-button, pay,
 * exit, menu-list and height-rate calls are passed to the BeeSdkController singleton, while the
 * other lifecycle and game-event hooks do nothing and the getters return null or false. init must
 * run first, since it stores the activity that pay uses for its toast and hands the activity to
 * the controller. Pay is refused until UniSdkManager holds a unified uid, which the controller
 * sets only after the server login check succeeds.
 */
package com.melvetro.unisdk.channel.beeimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.platform.UniSdkPlatformTemplate;

import java.util.List;

public class BeeToUniSdkImpl extends UniSdkPlatformTemplate {
	private static BeeToUniSdkImpl instance = null;
	/**
	 * Set only by init and read only for the not-logged-in toast in pay.
	 */
	private Context context = null;

	/**
	 * Created on first call and then reused.
	 */
	public static BeeToUniSdkImpl getInstance() {
		if (instance == null) {
			instance = new BeeToUniSdkImpl();
		}
		return instance;
	}

	@Override
	public void login(UniGameData gameData) {
        // The controller runs the SDK login on the UI thread after checking that init succeeded.
        BeeSdkController.getInstance().login();
    }

	@Override
	public void init(Activity activity) {
		context = activity;

        BeeSdkController.getInstance().init(activity);
    }



	@Override
	public void onCreateGame(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
		
	}

	@Override
	public void onEnterGameEvent(UniGameData gameData) {
		
		
	}

	@Override
	public void onCreatRoleEvent(UniGameData gameData) {
		
		
	}

	@Override
	public void onLevelUpEvent(UniGameData gameData) {
		
		
	}

	@Override
	public void onEnterLoginViewEvent() {
		
		
	}



	@Override
	public void onOpenMainPage(UniGameData gameData) {
		
		
	}

	@Override
	public void onPauseGame(Activity activity) {
		
		
	}

	@Override
	public void onRestartGame(Activity activity) {

		
	}

	@Override
	public void onResumeGame(Activity activity) {
		
		
	}

	@Override
	public void onStartGame(Activity activity) {
		
		
	}

	@Override
	public void onStopGame(Activity activity) {
		
		
	}

	@Override
	public void logout(UniGameData gameData) {
        BeeSdkController.getInstance().logout();
    }

	@Override
	public void hideFloatBtn() {
        BeeSdkController.getInstance().hideFloatBtn();
    }

	@Override
	public void showFloatBtn() {
		BeeSdkController.getInstance().showFloatBtn();

    }

	@Override
	public void pay(int orderPrice, String productID, String productName,
			String productDesc, String productCount, String callbackUrl, String imgUrl, String customInfo, int buyType, UniGameData gameData) {


		// Only price, product id, name, description, customInfo and gameData are passed on to the
		// controller.
		String uid = UniSdkManager.getInstance().getUniUid();
		// A null or empty uid means no verified login yet, so the player sees a toast and no order
		// request is sent.
		if (uid == null || uid.equals("")) {
			Toast.makeText(context, "非登录状态,请先登录", Toast.LENGTH_SHORT).show();
		} else {
			BeeSdkController.getInstance().pay(orderPrice, productID, productName, productDesc, customInfo, gameData);
		}


	}

	@Override
	public void exit(UniGameData gameData) {
        BeeSdkController.getInstance().exit();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data, UniGameData gameData) {
		
	}

	@Override
	public void onGameCheckVersionBegin() {
		
	}

	@Override
	public void onGameCheckVersionEnd(boolean flag) {
		
	}

	@Override
	public void onExitGame(UniGameData gameData) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void setScreenDirction(int screenDirection) {

	}

	@Override
	public void bingAccount() {

	}

	@Override
	public void fastLogin(UniGameData gameData) {

	}

	@Override
	public void logEvent() {

	}

	@Override
	public boolean hasFastLogin() {
		
		// This channel offers no fast login; fastLogin itself does nothing.
		return false;
	}

	@Override
	public Boolean isGuest() {
		// Returns null, not TRUE or FALSE, so a caller must check before unboxing.
		return null;
	}

	@Override
	public void setLoginPlatform(int loginPlatFrom) {

	}
	@Override
	public String getGameDataAccountId() {
		return null;
	}
	@Override
	public void setGameDataAccountId(String accountId) {

	}

	@Override
	public void setGameDataRoleId(String roleId) {

	}

	@Override
	public void setGameDataServerId(String serverId) {

	}

	@Override
	public void setGameDataRoleLevel(String roleLevel) {

	}

	@Override
	public void setGameDataServerName(String serverName) {

	}

	@Override
	public void setGameDataRoleName(String roleName) {

	}

	@Override
	public void setGameDataRoleCreateTime(String roleCreatTime) {

	}

	@Override
	public void checkVersion() {

	}

	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public String getChannelId() {
		// Returns null; the channel id sent in requests comes from PlatformConfig instead.
		return null;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}
	@Override
	public void setMeanList(List<Integer> list) {
        // The controller method is static, so this simply forwards the list to BeeSdkBasePlatform.
        BeeSdkController.getInstance().setMeanList(list);
    }

	@Override
	public void setHeightRate(double rate) {
        // Forwards the rate to BeeSdkBaseTransit through the controller's static method.
        BeeSdkController.getInstance().setHeightRate(rate);
    }

}
