package com.ralnorix.jz.activities;

import android.view.View;

import com.ralnorix.jz.utils.AccountStorage;

final class AccountRemoveListener implements View.OnClickListener {
		final AccountListAdapter adapter;
		private final int position;
		
		AccountRemoveListener(AccountListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public final void onClick(View v) {
			adapter.accounts.remove(adapter.names[position]);
			AccountStorage.replaceAccounts(adapter.accounts);
			adapter.notifyDataSetChanged();
		}
	}
