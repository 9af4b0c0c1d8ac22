package com.melvetro.unisdk.utils;

public interface CommonDialog$OnCommonDialogClickListener {
	void confirm();

	void cancel();
}
