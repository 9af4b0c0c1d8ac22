/*
 * Forwards the Bee SDK logout result to the listener manager; on code 0 it clears the static
 * isLogin flag, which stops ActivityLifecycleWatcher from showing the floating button on later
 * resumes.
 */
package com.melvetro.unisdk.channel.beeimpl;

import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.ralnorix.jz.listeners.BeeLogoutListener;

final class BeeLogoutCallback implements BeeLogoutListener {
	final BeeSdkController controller;
	BeeLogoutCallback(BeeSdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onLogoutFinished(int code, String msg) {
			UniSdkLog.i(controller.TAG, "注销结束: code = " + code + "  msg = " + msg);
			if (code == 0) {
				BeeSdkController.isLogin = false;
				UniListenerManager.getInstance().CallLogoutResult(
						"logout Success", UniErrCode.COMMON_SUCCESS);
			} else {
				// A nonzero code keeps isLogin as it was and reports LOGOUT_FAILED.
				UniListenerManager.getInstance().CallLogoutResult(
						"logout Failed", UniErrCode.LOGOUT_FAILED);
			}

	}
}
