/*
 * Hides the login screen's account drop-down whenever a watched view gains or loses focus.
 */
package com.ralnorix.jz.activities;

import android.view.View;

final class LoginFocusListener implements View.OnFocusChangeListener {

	final BeeLoginActivity activity;

	LoginFocusListener(BeeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		activity.hideAccountList();
	}
}
