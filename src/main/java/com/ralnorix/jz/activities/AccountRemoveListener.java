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
			adapter.names = java.util.stream.IntStream.range(0, adapter.names.length).filter(i -> i != position)
					.mapToObj(i -> adapter.names[i]).toArray(String[]::new);
			AccountStorage.replaceAccounts(adapter.accounts);
			adapter.notifyDataSetChanged();
		}
	}
