/*
 * Relays the Bee SDK payment outcome, requested by BeeSdkController once the server has returned
 * an order id, to the listener manager as success for code 0 and PAY_FAILED otherwise.
 */
package com.melvetro.unisdk.channel.beeimpl;

import com.melvetro.unisdk.platform.UniListenerManager;
import com.melvetro.unisdk.utils.UniErrCode;
import com.melvetro.unisdk.utils.UniSdkLog;
import com.ralnorix.jz.listeners.BeePayListener;

final class BeePayCallback implements BeePayListener {
	final BeeSdkController controller;
	BeePayCallback(BeeSdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void onGetOrderSuccess(int code, String msg) {
		// The order-created event is only logged; the game hears nothing until onPayFinished.
		UniSdkLog.d(controller.TAG, " onGetOrderSuccess code = " + code + "msg = " + msg);

	}

	@Override
	public final void onPayFinished(int code, String msg) {
		UniSdkLog.d(controller.TAG, " onPayFinished code = " + code + "msg = " + msg);
		if (code == 0) {
			UniListenerManager.getInstance().CallPayResult("Pay Success",
					UniErrCode.COMMON_SUCCESS);
		} else {
			UniListenerManager.getInstance().CallPayResult("Pay Failed",
					UniErrCode.PAY_FAILED);
		}
	}
}
