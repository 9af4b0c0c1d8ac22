/*
 * Posted to the UI thread by the controller's login; starts the Bee SDK login only after init has
 * reported success, otherwise shows a not-initialized toast. BeeLoginCallback reaches the
 * controller through this runnable.
 */
package com.melvetro.unisdk.channel.beeimpl;

import android.widget.Toast;

import com.ralnorix.jz.platform.BeeSdkBaseTransit;

final class LoginRunnable implements Runnable {
	final BeeSdkController controller;
	LoginRunnable(BeeSdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if (controller.isInitialized) {
			BeeSdkBaseTransit.getInstance().login(BeeSdkController.context,new BeeLoginCallback(this));
		} else {
			Toast.makeText(BeeSdkController.context, "SDK 尚未初始化！", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
