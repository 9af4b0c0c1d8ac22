package com.melvetro.unisdk.listener;

public interface UniLoginCallback {
	void OnLoginCallback(String msg, int resultCode);
}
