/*
 * When the float is closed, removes the service's notification view from the window manager and
 * hides the float. It shows the float button on the current activity again only while the stored
 * login flag is true.
 */
package com.ralnorix.jz.activities;

import com.ralnorix.jz.platform.BeeSdkBasePlatform;
import com.ralnorix.jz.utils.BeeManager;

final class FloatViewRemover implements FloatViewCallback {

	final BeeCenterService service;

	FloatViewRemover(BeeCenterService service) {
		this.service = service;
	}

	@Override
	public final void onFloatClosed() {
		service.windowManager.removeView(service.notificationView);
		BeeCenterService.hideFloat(service);
		if (BeeManager.getSharedBoolean(service,
				BeeManager.KEY_LOGIN_STATUS)) {
			BeeSdkBasePlatform.getInstance().showFloatBtn(BeeManager.currentActivity);
		}
	}

}
