package com.ralnorix.jz.floatbar;

import com.ralnorix.jz.platform.BeeSdkBasePlatform;
import com.ralnorix.jz.widgets.ConfirmCallback;

/**
 * 菜单面板'注销'确认后注销当前账号
 */
final class LogoutCallback implements ConfirmCallback {

	final BeeFloatBarContentLayout layout;

	LogoutCallback(BeeFloatBarContentLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onConfirm() {
		BeeSdkBasePlatform.getInstance().logout(layout.context);
	}
}
