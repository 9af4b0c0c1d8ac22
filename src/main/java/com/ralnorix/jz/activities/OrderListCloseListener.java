/*
 * Closes the order list screen by finishing its activity when the attached view is clicked.
 */
package com.ralnorix.jz.activities;

import android.view.View;

final class OrderListCloseListener implements View.OnClickListener {
	final BeeOrderListActivity activity;
	
	OrderListCloseListener(BeeOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
