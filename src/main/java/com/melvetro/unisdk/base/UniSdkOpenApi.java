package com.melvetro.unisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melvetro.unisdk.data.LoginSdkConfig;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.data.UniGameData;
import com.melvetro.unisdk.listener.UniInitCallback;
import com.melvetro.unisdk.listener.UniLoginCallback;
import com.melvetro.unisdk.listener.UniLogoutCallback;
import com.melvetro.unisdk.listener.UniPayCallback;
import com.melvetro.unisdk.listener.UniShowLogoCallback;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.platform.UniSdkManager;
import com.melvetro.unisdk.platform.UniSdkPlatformTemplate;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

/**
 * The game's entry to the UniSDK: registers the game's callbacks with UniListenerManager and
 * forwards every call to the channel platform named in the channel config (login_sdk.jar_name).
 * Calls made before the platform exists (no context seen yet, or no platform class) are dropped;
 * UniInit reports PLATFORM_INIT_ERR instead.
 */
public class UniSdkOpenApi {
	private static final String TAG = "UniSdk";
	private static UniSdkOpenApi instance = null;

	public static UniSdkOpenApi GetInstance() {
		if (instance == null) {
			instance = new UniSdkOpenApi();
		}
		return instance;
	}

	/** The uni user id that the login check returned ("" when not logged in). */
	public static String getGameDataAccountId() {
		return UniSdkManager.getInstance().getUniUid();
	}

	// the platform held by UniSdkManager; made on first need from the config read through context
	private UniSdkPlatformTemplate platform(Context context) {
		UniSdkManager manager = UniSdkManager.getInstance();
		if (manager.getPlatform() == null && context != null) {
			PlatformConfig.getInstance().load(context);
			String name = (String) LoginSdkConfig.getInstance().getMap().get(UniSdkStaticContent.JAR_NAME);
			try {
				manager.setPlatform((UniSdkPlatformTemplate) Class.forName(name).getMethod("getInstance").invoke(null));
			} catch (Exception e) {
				UniSdkLog.e(TAG, "no platform " + name + ": " + e);
			}
		}
		return manager.getPlatform();
	}

	public String getUniConfig(Activity activity, String key) {
		PlatformConfig.getInstance().load(activity);
		return PlatformConfig.getInstance().getData(key, null);
	}

	public void onCreateGame(Activity activity) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onCreateGame(activity);
		}
	}

	public void onStartGame(Activity activity) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onStartGame(activity);
		}
	}

	public void onRestartGame(Activity activity) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onRestartGame(activity);
		}
	}

	public void onResumeGame(Activity activity) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onResumeGame(activity);
		}
	}

	public void onPauseGame(Activity activity) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onPauseGame(activity);
		}
	}

	public void onStopGame(Activity activity) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onStopGame(activity);
		}
	}

	public void onDestroy(Activity activity) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onDestroy(activity);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onSaveInstanceState(outState);
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onNewIntent(activity, intent);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onConfigurationChanged(newConfig);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
			UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.onActivityResult(activity, requestCode, resultCode, data, gameData);
		}
	}

	public void UniInit(Activity activity, UniInitCallback initCallback, UniLogoutCallback logoutCallback) {
		UniListenerManager.getInstance().setInitListener(initCallback);
		UniListenerManager.getInstance().setLogoutListener(logoutCallback);
		UniSdkPlatformTemplate p = platform(activity);
		if (p != null) {
			p.init(activity);
		} else {
			UniListenerManager.getInstance().CallInitResult("no platform", UniErrCode.PLATFORM_INIT_ERR);
		}
	}

	public void UniLogin(UniLoginCallback loginCallback) {
		UniListenerManager.getInstance().setLoginListener(loginCallback);
		UniSdkPlatformTemplate p = platform(null);
		// the login call carries no game data of its own
		if (p != null) {
			p.login(new UniGameData());
		}
	}

	public void UniLogout(UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.logout(gameData);
		}
	}

	public void UniPay(int price, String productId, String productName, String productDesc,
			String productCount, String callbackUrl, String title, String extra, int buyType,
			UniPayCallback payCallback, UniGameData gameData) {
		UniListenerManager.getInstance().setPayListener(payCallback);
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.pay(price, productId, productName, productDesc, productCount, callbackUrl,
				title, extra, buyType, gameData);
		}
	}

	public void UniExit(UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.exit(gameData);
		}
	}

	public void ShowFloatBtn() {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.showFloatBtn();
		}
	}

	public void HideFloatBtn() {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.hideFloatBtn();
		}
	}

	// the platforms have no logo step: the logo is done at once
	public void ShowLogo(Activity activity, UniShowLogoCallback callback) {
		callback.onShowLogoCallback("no logo", UniErrCode.COMMON_SUCCESS);
	}

	public void onEnterGame(UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onEnterGameEvent(gameData);
		}
	}

	public void onCreatRole(UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onCreatRoleEvent(gameData);
		}
	}

	public void onOpenMainPage(UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onOpenMainPage(gameData);
		}
	}

	public void onLevelUp(UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onLevelUpEvent(gameData);
		}
	}

	public void onExitGame(UniGameData gameData) {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onExitGame(gameData);
		}
	}

	public void onEnterLoginView() {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onEnterLoginViewEvent();
		}
	}

	public void onGameCheckVersionBegin() {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onGameCheckVersionBegin();
		}
	}

	// the game's version check has ended
	public void onGameCheckVersionEnd() {
		UniSdkPlatformTemplate p = platform(null);
		if (p != null) {
			p.onGameCheckVersionEnd(true);
		}
	}
}
