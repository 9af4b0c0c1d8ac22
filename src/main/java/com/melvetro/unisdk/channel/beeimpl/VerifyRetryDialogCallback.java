/*
 * When the dialog is confirmed, shows the shared loading dialog, records a start time on the
 * controller, and posts the game id, channel id, user id and token to the login URL through a
 * WebTask built with the controller and the login task id; cancel does nothing.
 */
package com.melvetro.unisdk.channel.beeimpl;

import android.util.Log;

import com.ralnorix.jz.config.WebTask;
import com.melvetro.unisdk.data.PlatformConfig;
import com.melvetro.unisdk.utils.CommonDialog;
import com.melvetro.unisdk.utils.CommonLoadingDialog;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// On confirm, sends the login verification request again.
final class VerifyRetryDialogCallback implements CommonDialog.OnCommonDialogClickListener {
	final BeeSdkController controller;
	VerifyRetryDialogCallback(BeeSdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void cancel() {

	}

	@Override
	public final void confirm() {
		CommonLoadingDialog.getInstance(BeeSdkController.context).show();
		// Stored on the controller rather than in a local, so the start time stays readable by the
		// controller that is handed to the WebTask.
		controller.startTime = new Date().getTime();
		UniSdkLog.i(controller.TAG, "verifyLogin startTime: " + controller.startTime);
		WebTask task = new WebTask(BeeSdkController.context, controller,
				BeeApiConfig.loginTaskId);
		Map<String, String> map = new HashMap<String, String>();
		// Missing config values fall back to "0", so these two keys always get a value.
		map.put("game_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		Log.i("UniSdk", "game_id == "+PlatformConfig.getInstance().getData(UniSdkStaticContent.GAME_ID_KEY, "0"));
		map.put("channel_id", PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		Log.i("UniSdk", "channel_id == "+PlatformConfig.getInstance().getData(UniSdkStaticContent.CHANNEL_ID_KEY, "0"));
		// Credentials are read from the controller at click time, so a retry sends whatever it
		// currently holds.
		map.put("uid", controller.userId);
		map.put("token", controller.token);

		// If encoding fails, the stack trace is printed and the task still executes below.
		try {
			task.setParams(map);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		task.execute(BeeApiConfig.loginUrl);
	}
}
