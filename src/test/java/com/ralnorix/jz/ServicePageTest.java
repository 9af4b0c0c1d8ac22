package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ralnorix.jz.activities.BeeWebBrowerActivity;
import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The float menu's customer service item opens the FAQ page with its title; close finishes it.
 * The WebView is Robolectric's shadow, which only records the URL (nothing is fetched).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePageTest {

	@Test
	public void serviceItemOpensTheFaqPage() {
		loggedIn("player01", "secret1");
		JniInterface.openFloatWindow();
		Host.pump();
		Windows.menu("bee_float_services_layout");
		BeeWebBrowerActivity page = Host.screen(BeeWebBrowerActivity.class);
		assertNotNull(page);
		assertEquals("客服中心", ((TextView) page.findViewById(ResourceUtil.getViewId(page, "tvTitle"))).getText().toString());
		WebView web = (WebView) page.findViewById(ResourceUtil.getViewId(page, "webView"));
		assertEquals(ApiConstants.faqUrl, shadowOf(web).getLastLoadedUrl());
		// the game is paused under the page, so its float button is hidden
		assertNull(Windows.bar());

		click(page, "btnClose");
		assertNull(Host.screen(BeeWebBrowerActivity.class));
		assertNotNull(Windows.bar());
	}
}
