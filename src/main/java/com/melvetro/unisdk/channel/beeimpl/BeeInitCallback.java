/*
 * Receives the Bee SDK init result and forwards it to the shared listener manager; code 0 means
 * success and sets the controller's isInitialized flag, which LoginRunnable checks before starting
 * a login.
 */
package com.melvetro.unisdk.channel.beeimpl;

import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.ralnorix.jz.listeners.BeeInitListener;

final class BeeInitCallback implements BeeInitListener {
	final BeeSdkController controller;
	BeeInitCallback(BeeSdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onInitFinished(int code, String msg) {
			UniSdkLog.i(controller.TAG, "初始化结束: code = " + code + "  msg = " + msg);
			if (code == 0) {
				controller.isInitialized = true;
				UniListenerManager.getInstance().CallInitResult(
						"Bee Init Success", UniErrCode.COMMON_SUCCESS);
			} else {
				// A nonzero code leaves isInitialized unchanged, so LoginRunnable keeps showing
				// its not-initialized toast.
				UniListenerManager.getInstance().CallInitResult(
						"Bee Init Failed", UniErrCode.PLATFORM_INIT_ERR);
			}

	}
}
