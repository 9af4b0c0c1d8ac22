/*
 * After every global layout pass, copies the account layout's measured width and height into the
 * activity's drop-list width and Y offset, so both follow size changes.
 */
package com.ralnorix.jz.activities;

import android.view.ViewTreeObserver;

final class LoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final BeeLoginActivity activity;
	
	LoginLayoutListener(BeeLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		activity.dropListWidth = activity.accountLayout.getWidth();
		activity.dropListYOffset = activity.accountLayout.getHeight();
	}

}
