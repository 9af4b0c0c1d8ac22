package com.melvetro.unisdk.channel.beeimpl;

import android.os.Process;

import com.melvetro.unisdk.utils.CommonDialog;
import com.melvetro.unisdk.utils.UniSdkLog;

// "exit game?" dialog: confirm finishes the game activity and ends the process, cancel keeps playing.
final class QuitGameDialogCallback implements CommonDialog.OnCommonDialogClickListener {
	final BeeSdkController controller;
	QuitGameDialogCallback(BeeSdkController controller) {
		this.controller = controller;
	}

	@Override
	public final void cancel() {
		UniSdkLog.i(controller.TAG, "exit cancelled");
	}

	@Override
	public final void confirm() {
		UniSdkLog.i(controller.TAG, "exit game");
		BeeSdkController.context.finish();
		Process.killProcess(Process.myPid());
	}
}
