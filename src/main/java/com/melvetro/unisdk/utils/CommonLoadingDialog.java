package com.melvetro.unisdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the SDK layer; a new context gets a new dialog.
 */
public class CommonLoadingDialog {
	private static CommonLoadingDialog instance = null;
	private final Context context;
	private final ProgressDialog dialog;

	private CommonLoadingDialog(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCancelable(false);
	}

	public static CommonLoadingDialog getInstance(Context context) {
		if (instance == null || instance.context != context) {
			if (instance != null) {
				instance.dismiss();
			}
			instance = new CommonLoadingDialog(context);
		}
		return instance;
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
