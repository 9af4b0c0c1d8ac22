package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static com.ralnorix.jz.PayTest.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ralnorix.jz.activities.BeeOrderListActivity;
import com.ralnorix.jz.activities.BeePayActivity;
import com.ralnorix.jz.standin.AccountServer;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recharge records behind the WeChat result screen's order-list button, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	@Test
	public void listShowsThePaidOrdersAndLoadsTheNextPageAtTheEnd() {
		loggedIn("buyer01", "secret1");
		for (int i = 0; i < AccountServer.PAGE_SIZE; i++) {
			BeePayActivity pay = payScreen();
			click(pay, "pay_confirm_bt");
			assertTrue(until(() -> pay.findViewById(ResourceUtil.getViewId(pay, "bee_pay_result_layout")).getVisibility() == View.VISIBLE));
			click(pay, "pay_close_bt");
		}
		BeePayActivity pay = payScreen();
		click(pay, "pay_type_wechat");
		click(pay, "pay_confirm_bt");
		assertTrue(until(() -> Host.screen(WXPayEntryActivity.class) != null));
		WXPayEntryActivity wx = Host.screen(WXPayEntryActivity.class);

		// nothing paid yet (the billing stand-ins answer unpaid)
		click(wx, "pay_money_icon_wx");
		assertTrue(toasted(wx, "tip_not_recharg_order"));
		assertNull(Host.screen(BeeOrderListActivity.class));

		for (String order : accounts.orders("buyer01")) {
			accounts.paid(order);
		}
		click(wx, "pay_money_icon_wx");
		assertTrue(until(() -> Host.screen(BeeOrderListActivity.class) != null));
		BeeOrderListActivity list = Host.screen(BeeOrderListActivity.class);
		ListView view = (ListView) list.findViewById(ResourceUtil.getViewId(list, "order_listview"));
		assertEquals(AccountServer.PAGE_SIZE, view.getAdapter().getCount());
		View first = view.getAdapter().getView(0, null, view);
		assertEquals("订单号：B100001", text(first, "bee_orderlist_order"));
		assertEquals("金额：6.0元", text(first, "bee_orderlist_amount"));
		assertEquals("支付方式：支付宝", text(first, "bee_orderlist_paytype"));
		assertTrue(text(first, "bee_orderlist_datetime").matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// the player drags to the end: the next page comes
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 380; y >= -2000; y -= 20) {
			t += 16;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, -2000, 0));
		// the list goes idle again before the page comes: the page is asked for once
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(until(() -> view.getAdapter().getCount() == AccountServer.PAGE_SIZE + 1));
		assertFalse(Host.until(() -> view.getAdapter().getCount() > AccountServer.PAGE_SIZE + 1, 1000));
		View last = view.getAdapter().getView(AccountServer.PAGE_SIZE, null, view);
		assertEquals("支付方式：微信支付", text(last, "bee_orderlist_paytype"));
	}

	private static String text(View item, String id) {
		return ((android.widget.TextView) item.findViewById(ResourceUtil.getViewId(item.getContext(), id))).getText().toString();
	}
}
