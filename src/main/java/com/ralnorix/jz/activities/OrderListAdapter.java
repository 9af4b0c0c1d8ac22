/*
 * Binds a list of order maps to the rows of an order list. Each row's five text views are found
 * once by resource name and kept in an OrderViewHolder tag. On every bind they are refilled from
 * the order_id, amount, pay_time and plat keys, with labels taken from string resources looked up
 * by name. The list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.ralnorix.jz.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnorix.jz.utils.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OrderListAdapter extends BaseAdapter {

	final BeeOrderListActivity activity;

	private Context context;
	List<Map<String, String>> orders;

	public OrderListAdapter(BeeOrderListActivity activity,
			Context context, List orders) {
		this.activity = activity;
		this.context = context;
		this.orders = orders;
	}

	@Override
	public final int getCount() {
		return orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is not reordered.
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder;

		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context
					.getApplicationContext());
			convertView = factory.inflate(
					ResourceUtil.getLayoutId(context, "order_list_item"), null);
			holder = new OrderViewHolder(activity);
			holder.orderIdView = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(activity, "bee_orderlist_order"));
			holder.amountView = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(activity, "bee_orderlist_amount"));
			holder.payTypeView = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(activity,
							"bee_orderlist_paytype"));
			holder.timeView = (TextView) convertView.findViewById(ResourceUtil
					.getViewId(activity, "bee_orderlist_datetime"));
			holder.statusView = (TextView) convertView
					.findViewById(ResourceUtil.getViewId(activity, "bee_orderlist_status"));

			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		// A missing key yields null from the map, and string concatenation renders it as the text
		// null.
		holder.orderIdView.setText(activity.getString(ResourceUtil
				.getStringId(context, "tip_order_num"))
				+ orders.get(position).get("order_id"));
		holder.amountView.setText(activity.getString(ResourceUtil
				.getStringId(context, "tip_order_amount"))
				+ orders.get(position).get("amount")
				+ activity.getString(ResourceUtil.getStringId(context,
						"tip_order_amount_yuan")));

		// A new formatter is made on each bind. The pattern shows only month, day, hour and
		// minute, in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String time = orders.get(position).get("pay_time");
		// pay_time holds seconds since the epoch, and multiplying by 1000 gives milliseconds, so
		// 90 becomes 90000. A null or non-numeric value makes Long.parseLong throw
		// NumberFormatException.
		String dateTime = sdf.format(new Date(Long.parseLong(time) * 1000L));

		holder.timeView.setText(dateTime);

		// Every order gets the same success label; no order field is read for the status.
		holder.statusView.setText(activity.getString(ResourceUtil
				.getStringId(context, "tip_recharg_success")));

		String typeStr = "";
		String plat = orders.get(position).get("plat");
		// Only wx and alipay have labels. Any other plat, including null, leaves typeStr empty, so
		// the row shows just the pay type prefix.
		if ("wx".equals(plat)) {
			typeStr = activity.getString(ResourceUtil.getStringId(context,
					"tip_pay_type_wx"));
		} else if ("alipay".equals(plat)) {
			typeStr = activity.getString(ResourceUtil.getStringId(context,
					"tip_pay_type_alipay"));
		}
		holder.payTypeView
				.setText(activity.getString(ResourceUtil.getStringId(context,
						"tip_pay_type"))
						+ typeStr);
		return convertView;
	}

}
