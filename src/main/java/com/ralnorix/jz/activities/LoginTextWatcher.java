/*
 * Reacts to edits in the field it is attached to. While the activity's clearSavedOnNameEdit flag
 * is set, any change hides a visible account list, clears the saved account and empties the
 * password field.
 */
package com.ralnorix.jz.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

 final class LoginTextWatcher implements TextWatcher {
	 
	 
	final BeeLoginActivity activity;

	LoginTextWatcher(BeeLoginActivity activity) {
		this.activity = activity;
	}
	 

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// This runs on every changed character, so typing a single letter already discards the
		// saved password.
		if (activity.clearSavedOnNameEdit) {
			if (activity.accountListView.getVisibility() == View.VISIBLE) {
				activity.accountListView.setVisibility(View.INVISIBLE);
			}
			activity.clearSavedAccount();
			activity.passwordEdit.setText("");
		}

	}
}
