/*
 * Handles the Bee SDK login result and starts the server-side check of it. On code 0 the message
 * is parsed as JSON, its sid and uid are stored on the controller as token and userId, the static
 * isLogin flag is set, a loading dialog is shown, and a WebTask posts game id, channel id, uid and
 * token to the login URL under loginTaskId. The controller's onWebTaskFinish then dismisses the
 * dialog and reports the final login result.
 */
package com.melvetro.unisdk.channel.beeimpl;

import android.util.Log;
import android.widget.Toast;

import com.ralnorix.jz.config.WebTask;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.CommonLoadingDialog;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;
import com.ralnorix.jz.listeners.BeeLoginListener;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class BeeLoginCallback implements BeeLoginListener {
	final LoginRunnable runnable;
	BeeLoginCallback(LoginRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onLoginFinished(int code, String msg) {
		try {
			UniSdkLog.i(runnable.controller.TAG, "登录结束: code = " + code + "  msg = " + msg);
			if (code == 0) {
				// If msg is not valid JSON or lacks sid or uid, the JSONException lands in the
				// catch below and the failure is reported with the raw message.
				JSONObject json = new JSONObject(msg);
				runnable.controller.token = json.getString("sid");
				runnable.controller.userId = json.getString("uid");
				BeeSdkController.isLogin = true;
				CommonLoadingDialog.getInstance(BeeSdkController.context).show();
				// verify the SDK login with the game server
				runnable.controller.startTime = new Date().getTime();
				UniSdkLog.i(runnable.controller.TAG, "verifyLogin startTime: " + runnable.controller.startTime);
				WebTask task = new WebTask(BeeSdkController.context,
						runnable.controller, BeeApiConfig.loginTaskId);
				Map<String, String> map = new HashMap<String, String>();
				// A missing config entry falls back to "0".
				map.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
				Log.i("UniSdk", "game_id == "+PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
				map.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
				Log.i("UniSdk", "channel_id == "+PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
				map.put("uid", runnable.controller.userId);
				map.put("token", runnable.controller.token);
	
				try {
					task.setParams(map);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				task.execute(BeeApiConfig.loginUrl);
			} else {
				// A nonzero code only shows the SDK's message as a toast; no result goes to the
				// listener manager on this path.
				Toast.makeText(BeeSdkController.context, msg, Toast.LENGTH_SHORT)
						.show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
			UniListenerManager.getInstance().CallLoginResult(msg,
					UniErrCode.LOGIN_RESULT_FAILED);
		}
	}
}
