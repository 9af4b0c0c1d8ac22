/*
 * Removes one saved account when its row's close icon is tapped: it drops the account from the
 * map, rebuilds names without that slot, saves the map and refreshes the list.
 */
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
			// Copies every name except the one at position; names {a, b, c} with position 1 become
			// {a, c}.
			String[] names = new String[adapter.names.length - 1];
			for (int i = 0, j = 0; i < adapter.names.length; i++) {
				if (i != position) {
					names[j++] = adapter.names[i];
				}
			}
			adapter.names = names;
			AccountStorage.replaceAccounts(adapter.accounts);
			adapter.notifyDataSetChanged();
		}
	}
