package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ralnorix.jz.activities.BeePayActivity;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's pay goes through the UniSDK and Bee orders to the pay screen; each result reaches the game's pay callback. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Test
	public void payScreenShowsTheOrderAndReportsEachResult() throws Exception {
		boot();
		JniInterface.pay(6, "gem60", "60元宝", "元宝", "充值", "x");
		Host.pump();
		assertEquals("非登录状态,请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(Host.screen(BeePayActivity.class));
		accounts.add("payer01", "secret1");
		login("payer01", "secret1");

		// Alipay answers unpaid: "recharge failed" with the Bee order, made for the UniSDK order
		BeePayActivity pay = payScreen();
		assertEquals("60元宝", text(pay, "pay_product_name_tv"));
		assertEquals("6元", text(pay, "pay_amount_tv"));
		assertEquals("payer01", text(pay, "pay_username_tv"));
		assertEquals("gem60", uni.order("U700001").getString("product_id"));
		click(pay, "pay_confirm_bt");
		assertTrue(until(() -> pay.findViewById(ResourceUtil.getViewId(pay, "bee_pay_result_layout")).getVisibility() == View.VISIBLE));
		assertEquals(string(pay, "tip_recharg_failed"), text(pay, "pay_result_text"));
		assertEquals("订单号：B100001", text(pay, "pay_order_id_text"));
		assertTrue(PayTask.payInfos.get(0).contains("out_trade_no=\"B100001\""));
		click(pay, "pay_close_bt");
		assertEquals("Pay Failed", payReport());
		assertNull(Host.screen(BeePayActivity.class));

		// paid (the test's own call): success shown and reported
		PayTask.setAnswerPaid(true);
		BeePayActivity paid = payScreen();
		click(paid, "pay_confirm_bt");
		assertTrue(until(() -> string(paid, "tip_you_recharg_success").equals(text(paid, "pay_result_text"))));
		click(paid, "pay_close_bt");
		assertEquals("Pay Success", payReport());
		PayTask.setAnswerPaid(false);

		// unreadable order answers: the UniSDK's is reported failed, the Bee one opens no pay screen
		uni.garbled = "not json";
		JniInterface.pay(6, "gem60", "60元宝", "元宝", "充值", "x");
		assertTrue(until(() -> "Pay Failed".equals(payReport())));
		accounts.garbled.put("order", "<html>");
		JniInterface.pay(6, "gem60", "60元宝", "元宝", "充值", "x");
		assertTrue(until(() -> lastLog("onPostExecute................<html>") != null));
		assertNull(Host.screen(BeePayActivity.class));

		// closed before paying: the uncomplete dialog's confirm reports "cancelled"
		BeePayActivity left = payScreen();
		click(left, "pay_close_bt");
		ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(left, "btnConfire")).performClick();
		Host.pump();
		assertEquals("Pay Failed", payReport());
		assertTrue(lastLog("onPayFinished").endsWith(string(left, "tip_user_cancel")));
		assertNull(Host.screen(BeePayActivity.class));

		// WeChat: the request reaches the WeChat app, which answers in WXPayEntryActivity
		BeePayActivity wx = payScreen();
		click(wx, "pay_type_wechat");
		click(wx, "pay_confirm_bt");
		assertTrue(until(() -> Host.screen(WXPayEntryActivity.class) != null));
		assertEquals("wxB100004", ((PayReq) WXApiStandIn.sentRequests.get(0)).prepayId);
		assertEquals(string(wx, "tip_user_cancel"), text(Host.screen(WXPayEntryActivity.class), "pay_result_text_wx"));
	}

	/** JniInterface.pay as the game calls it; waits for the pay screen. */
	static BeePayActivity payScreen() {
		JniInterface.pay(6, "gem60", "60元宝", "元宝", "充值", "x");
		assertTrue(until(() -> Host.screen(BeePayActivity.class) != null && !Host.screen(BeePayActivity.class).isFinishing()));
		return Host.screen(BeePayActivity.class);
	}

	/** What UniSDKUitls' pay callback was last told. */
	static String payReport() {
		return lastLog("OnPayCallback").replaceAll(".*msg = (.*), resultCode.*", "$1");
	}

	static String lastLog(String part) {
		String last = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(part)) {
				last = item.msg;
			}
		}
		return last;
	}
}
