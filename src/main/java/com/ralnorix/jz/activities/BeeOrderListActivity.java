/*
 * Shows a paged list of payment orders. The first page arrives as JSON in the intent's "result"
 * extra; onCreate parses the total and the data array into the orders list behind an
 * OrderListAdapter. When scrolling stops on the last row and fewer rows than the total are loaded,
 * onScrollStateChanged asks the server for the next page. loadingMore blocks overlapping requests
 * until onWebTaskFinish appends the new rows and refreshes the adapter.
 */
package com.ralnorix.jz.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.config.WebTask;
import com.ralnorix.jz.config.WebTaskCallback;
import com.ralnorix.jz.utils.BeeCloseActivityUtils;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.ResourceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeeOrderListActivity extends Activity implements AbsListView.OnScrollListener, WebTaskCallback {

	ListView orderListView;
	Button backButton;
	private String logTag = BeeOrderListActivity.class.getName();
	String resultJson = null;
	
	// set the paging data
	int totalCount = 0;
	int loadedCount = 0;
	int pageSize = 0;
	/**
	 * Index just past the last visible row, updated on every scroll event.
	 */
	private int lastVisibleItem;
	/**
	 * True from sending a page request until its reply, so repeated idle events do not resend the
	 * same page.
	 */
	private boolean loadingMore;
	
	// convert the json data to list
	List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	
	OrderListAdapter orderAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "bee_order_list_activity"));
		
		// extract the data from json and set it into the ListView
		Bundle bundle = getIntent().getExtras();
		resultJson = bundle.getString("result");
		
		orderListView = (ListView) findViewById(ResourceUtil.getViewId(this, "order_listview"));
		
		Map<String, String> map;
		orders.clear();
		
		try {
			JSONObject obj = new JSONObject(resultJson);
			totalCount = obj.getInt("total");
			JSONArray dataArray = obj.getJSONArray("data");
			loadedCount = dataArray.length();
			// pageSize is set only when the first page is no larger than the total, e.g. total 25
			// with 10 rows gives pageSize 10.
			if (loadedCount <= totalCount) {
				pageSize = loadedCount;
			}
			
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.getJSONObject(i);
				map = new HashMap<String, String>();
				map.put("order_id", jsonObject.getString("order_id"));
				map.put("amount", jsonObject.getString("amount"));
				// Numeric fields are turned into strings so that each row is a String-to-String
				// map.
				map.put("pay_time", "" + jsonObject.getLong("pay_time"));
				map.put("rcg_status", "" + jsonObject.getLong("rcg_status"));
				map.put("plat", jsonObject.getString("plat"));
				orders.add(map);
			}		
			orderAdapter = new OrderListAdapter(this, this, orders);
			orderListView.setAdapter(orderAdapter);
			orderListView.setOnScrollListener(this);
		} catch (JSONException e) {
			BeeLog.error(logTag, getString(ResourceUtil.getStringId(this, "tip_recharg_order_error")));
			e.printStackTrace();
		}
		
		backButton = (Button) findViewById(ResourceUtil.getViewId(this, "login_back"));
		backButton.setOnClickListener(new OrderListCloseListener(this));
		
		super.onCreate(savedInstanceState);
		BeeCloseActivityUtils.getInstance().addActivity(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		BeeLog.debug(logTag, "onScroll");
		// E.g. first visible row 5 with 8 rows visible gives 13, which equals the adapter size
		// when the final row is showing.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		BeeLog.debug(logTag, "onScrollStateChanged . lastItemIndex == " + lastVisibleItem);
		if (loadedCount >= totalCount) {
			BeeLog.debug(logTag, "curCount >= totalCount");
		} else {
			
			// Requests only when scrolling has stopped with the final row visible and no request
			// in flight.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisibleItem == orderAdapter.orders.size() && !loadingMore) {
				BeeLog.debug(logTag, "coming into loadMoreOrder");
				
				// get more records from server
				int pageNum = loadedCount / pageSize + 1;	
				WebTask task = new WebTask(this, this, ApiConstants.requestOrderList);
				Map<String, String> map = new HashMap<String, String>();
				map.put("sid", BeeManager.getSharedString(this, BeeManager.KEY_SESSION_ID));
				map.put("pageNum", "" + pageNum);
				map.put("game_id", BeeManager.getInstance().getOrderInfo().getGameId());
				
				try {
					task.setParams(map);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				loadingMore = true;
				task.execute(BeeManager.getInstance().getPayListUrl());
			}
		}
	}
	
	@Override
	public void onWebTaskFinish(int requestCode, String returnString, int errCode) {
		if (requestCode == ApiConstants.requestOrderList) {
			BeeLog.debug(logTag, "get order result = " + returnString);
			// Cleared before parsing so a failed reply still lets a later scroll retry.
			loadingMore = false;
			
			try {				
				JSONObject jsonObject = new JSONObject(returnString);
				int ret = jsonObject.getInt("ret");
				if (BeeManager.handleErrorCode(this, ret)) {
					JSONArray dataArray = jsonObject.getJSONArray("data");
					BeeLog.debug(logTag, "arraylist size == " + dataArray.length());
					// Counted by the array length so the next page number and the stop check in
					// onScrollStateChanged move forward.
					loadedCount += dataArray.length();
					List<Map<String, String>> moreOrders = new ArrayList<Map<String, String>>();
					Map<String, String> map;
												
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject order = dataArray.getJSONObject(i);
						map = new HashMap<String, String>();
						map.put("order_id", order.getString("order_id"));
						map.put("amount", order.getString("amount"));
						map.put("pay_time", "" + order.getLong("pay_time"));
						map.put("rcg_status", "" + order.getLong("rcg_status"));
						map.put("plat", order.getString("plat"));
						
						moreOrders.add(map);			
					}
					// Appended to orders, the list given to the adapter in onCreate, and
					// notifyDataSetChanged then redraws the rows.
					orders.addAll(moreOrders);
					orderAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				BeeLog.error(logTag, "get more order list error.");
				e.printStackTrace();
			}
		}
	}
	
}
