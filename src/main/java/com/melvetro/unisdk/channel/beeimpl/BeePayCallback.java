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
		UniSdkLog.d(controller.TAG, (new StringBuilder(" onGetOrderSuccess code = "))
				.append(code).append("msg = ").append(msg).toString());

	}

	@Override
	public final void onPayFinished(int code, String msg) {
		UniSdkLog.d(controller.TAG, (new StringBuilder(" onPayFinished code = "))
				.append(code).append("msg = ").append(msg).toString());
		if (code == 0) {
			UniListenerManager.getInstance().CallPayResult("Pay Success",
					UniErrCode.COMMON_SUCCESS);
		} else {
			UniListenerManager.getInstance().CallPayResult("Pay Failed",
					UniErrCode.PAY_FAILED);
		}
	}
}
