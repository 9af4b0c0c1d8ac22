/*
 * Holds a row's name text and close icon so getView looks them up only once.
 */
package com.ralnorix.jz.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder {
	final AccountListAdapter adapter;
	TextView nameView;
	ImageView closeView;
	
	AccountViewHolder(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

}
