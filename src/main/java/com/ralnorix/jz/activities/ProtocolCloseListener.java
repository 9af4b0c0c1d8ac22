/*
 * Finishes the user protocol screen when the attached close button is clicked.
 */
package com.ralnorix.jz.activities;

import android.view.View;

final class ProtocolCloseListener implements View.OnClickListener {

    final UserProtocolActivity activity;

    ProtocolCloseListener(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
