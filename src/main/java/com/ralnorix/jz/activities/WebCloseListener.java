/*
 * Finishes the web browser activity when its close button is clicked.
 */
package com.ralnorix.jz.activities;

import android.view.View;

final class WebCloseListener implements View.OnClickListener {

    final BeeWebBrowerActivity activity;

    WebCloseListener(BeeWebBrowerActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
