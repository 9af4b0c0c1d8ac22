package com.ralnorix.jz.activities;

/**
 * a mock js bridge
 */
public final class JsBridge {

	final BeeWebBrowerActivity activity;

	public JsBridge(BeeWebBrowerActivity activity) {
		this.activity = activity;
	}

}
