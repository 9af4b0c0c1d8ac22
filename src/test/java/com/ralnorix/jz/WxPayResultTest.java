package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static com.ralnorix.jz.PayTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralnorix.jz.activities.BeePayActivity;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WeChat app's answer to a pay request, shown with the order id and reported when the player leaves. */
@RunWith(RobolectricTestRunner.class)
public class WxPayResultTest {

	@Test
	public void eachResultCodeShowsItsTextAndLeavingReportsIt() {
		loggedIn("wxpayer", "secret1");
		BeePayActivity pay = payScreen();
		click(pay, "pay_type_wechat");
		click(pay, "pay_confirm_bt");
		assertTrue(until(() -> Host.screen(WXPayEntryActivity.class) != null));
		WXPayEntryActivity wx = Host.screen(WXPayEntryActivity.class);
		assertEquals(string(wx, "tip_user_cancel"), text(wx, "pay_result_text_wx"));
		assertEquals(accounts.orders("wxpayer").get(0), text(wx, "pay_order_id_text_wx"));

		// the WeChat app's other answers reach the open screen
		int[] codes = { -1, -3, -4, -5 };
		String[] texts = { "tip_pay_error", "tip_send_failed", "tip_auth_error", "tip_wx_version_low" };
		for (int i = 0; i < codes.length; i++) {
			answer(codes[i]);
			assertEquals(string(wx, texts[i]), text(wx, "pay_result_text_wx"));
		}
		// a key reports the failure; after a paid answer the close button reports success
		wx.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals("Pay Failed", payReport());
		answer(0);
		assertEquals(string(wx, "tip_you_recharg_success"), text(wx, "pay_result_text_wx"));
		click(wx, "pay_close_bt_wx");
		assertEquals("Pay Success", payReport());
		assertNull(Host.screen(WXPayEntryActivity.class));
	}

	/** The WeChat app hands another pay answer to the open WXPayEntryActivity (single top). */
	private static void answer(int code) {
		PayResp resp = new PayResp();
		resp.errCode = code;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		Host.screens.stream().filter(s -> s.get() instanceof WXPayEntryActivity).findFirst().get()
				.newIntent(new Intent().putExtras(extras));
		Host.pump();
	}
}
