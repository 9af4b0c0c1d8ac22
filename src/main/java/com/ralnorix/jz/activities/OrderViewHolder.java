/*
 * Caches the five text views of one order row, so OrderListAdapter looks them up only when a row
 * is first inflated.
 */
package com.ralnorix.jz.activities;

import android.widget.TextView;

final class OrderViewHolder {
	final BeeOrderListActivity activity;
	public TextView orderIdView;
	public TextView amountView;
	public TextView payTypeView;
	public TextView timeView;
	public TextView statusView;
	
	OrderViewHolder(BeeOrderListActivity activity) {
		this.activity = activity;
	}

}
