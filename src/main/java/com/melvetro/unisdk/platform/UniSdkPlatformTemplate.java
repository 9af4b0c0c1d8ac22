package com.melvetro.unisdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvetro.unisdk.data.UniGameData;

import java.util.List;

/**
 * What a channel platform implements; UniSdkOpenApi forwards the game's calls to it.
 */
public abstract class UniSdkPlatformTemplate {
	public abstract void init(Activity activity);

	public abstract void login(UniGameData gameData);

	public abstract void logout(UniGameData gameData);

	public abstract void pay(int orderPrice, String productID, String productName, String productDesc,
			String productCount, String callbackUrl, String imgUrl, String customInfo, int buyType,
			UniGameData gameData);

	public abstract void exit(UniGameData gameData);

	public abstract void showFloatBtn();

	public abstract void hideFloatBtn();

	public abstract void onCreateGame(Activity activity);

	public abstract void onStartGame(Activity activity);

	public abstract void onRestartGame(Activity activity);

	public abstract void onResumeGame(Activity activity);

	public abstract void onPauseGame(Activity activity);

	public abstract void onStopGame(Activity activity);

	public abstract void onDestroy(Activity activity);

	public abstract void onNewIntent(Activity activity, Intent intent);

	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data, UniGameData gameData);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onEnterGameEvent(UniGameData gameData);

	public abstract void onCreatRoleEvent(UniGameData gameData);

	public abstract void onLevelUpEvent(UniGameData gameData);

	public abstract void onOpenMainPage(UniGameData gameData);

	public abstract void onExitGame(UniGameData gameData);

	public abstract void onEnterLoginViewEvent();

	public abstract void onGameCheckVersionBegin();

	public abstract void onGameCheckVersionEnd(boolean flag);

	public abstract void setScreenDirction(int screenDirection);

	public abstract void bingAccount();

	public abstract void fastLogin(UniGameData gameData);

	public abstract boolean hasFastLogin();

	public abstract void logEvent();

	public abstract Boolean isGuest();

	public abstract void setLoginPlatform(int loginPlatFrom);

	public abstract String getGameDataAccountId();

	public abstract void setGameDataAccountId(String accountId);

	public abstract void setGameDataRoleId(String roleId);

	public abstract void setGameDataServerId(String serverId);

	public abstract void setGameDataRoleLevel(String roleLevel);

	public abstract void setGameDataServerName(String serverName);

	public abstract void setGameDataRoleName(String roleName);

	public abstract void setGameDataRoleCreateTime(String roleCreateTime);

	public abstract void checkVersion();

	public abstract String getChannelId();

	public abstract void setMeanList(List<Integer> list);

	public abstract void setHeightRate(double rate);
}
