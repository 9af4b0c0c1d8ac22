/*
 * Feeds saved account names into a drop-down list. getView inflates a row layout found by name
 * through ResourceUtil, keeps the row's name and close views in an AccountViewHolder stored as the
 * row's tag, and binds names[position]. Each close icon gets an AccountRemoveListener, which edits
 * this adapter's names and accounts fields in place, so both fields are mutable state shared by
 * the two classes.
 */
package com.ralnorix.jz.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorix.jz.platform.BeeAccountInfo;
import com.ralnorix.jz.utils.ResourceUtil;

import java.util.Map;

final class AccountListAdapter extends BaseAdapter {
	final BeeLoginActivity activity;
	/**
	 * Row labels, indexed by list position; AccountRemoveListener replaces the whole array when a
	 * row is removed.
	 */
	String[] names = null;
	Map<String, BeeAccountInfo> accounts = null;

	private Context context;

	public AccountListAdapter(BeeLoginActivity activity, Context context,
			String[] names, Map accounts) {
		this.activity = activity;
		this.context = context;
		this.names = names;
		this.accounts = accounts;
	}

	@Override
	public final int getCount() {
		// The row count comes from the map while the row text comes from names, so the two must
		// hold the same number of entries.
		return accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		AccountViewHolder holder;

		// A null convertView means there is no row to reuse, so one is inflated and its views are
		// looked up once; otherwise the holder kept in the tag is reused.
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context
					.getApplicationContext());
			convertView = factory.inflate(ResourceUtil.getLayoutId(context,
					"login_account_listview_item"), null);

			holder = new AccountViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(context, "tvName"));
			holder.closeView = (ImageView) convertView
					.findViewById(ResourceUtil.getViewId(context, "ivClose"));
			
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}

		holder.nameView.setText(names[position]);
		// A new listener is attached on every bind because a recycled row may now show a different
		// position.
		holder.closeView.setOnClickListener(new AccountRemoveListener(this,position));

		return convertView;
	}

}
