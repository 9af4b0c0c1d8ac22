package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static com.ralnorix.jz.Windows.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import com.ralnorix.jz.floatbar.BeeFloatBar;
import com.ralnorix.jz.floatbar.BeeFloatBarContentLayout;
import com.ralnorix.jz.platform.BeeSdkBaseTransit;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game opens and closes the float button; it follows the game's pause/resume, drags, snaps and opens its menu. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

	@Test
	public void floatButtonFollowsTheGameAndTheFinger() {
		loggedIn("player01", "secret1");
		JniInterface.openFloatWindow();
		Host.pump();
		assertEquals(1, shown(BeeFloatBar.class).size());
		int width = bar().getResources().getDisplayMetrics().widthPixels;
		int height = bar().getResources().getDisplayMetrics().heightPixels;
		assertEquals(0, at(bar()).x);

		// the game goes to the background and comes back
		Host.screens.get(0).pause();
		Host.pump();
		assertNull(bar());
		Host.screens.get(0).resume();
		Host.pump();
		assertEquals(1, shown(BeeFloatBar.class).size());

		// dragged past the middle and let go: it snaps to the right side
		touch(10, 10, width / 2 + 40, 60);
		assertEquals(width - bar().getMeasuredWidth(), at(bar()).x);
		// a tap opens the menu beside it with the default items, another tap closes it
		touch(10, 10);
		BeeFloatBarContentLayout menu = shown(BeeFloatBarContentLayout.class).get(0);
		assertEquals(at(bar()).x, at(menu).x + menu.getMeasuredWidth());
		assertEquals(View.VISIBLE, item(menu, "bee_float_security_layout").getVisibility());
		menu.scrollBy(0, 0);
		touch(10, 10);
		assertTrue(shown(BeeFloatBarContentLayout.class).isEmpty());

		// the game picks the items and the height
		BeeSdkBaseTransit.getInstance().setMeanList(Arrays.asList(BeeSdkBaseTransit.BEESDK_MEAN_LOGOUT,
				BeeSdkBaseTransit.BEESDK_MEAN_CUSTOMER_SERVICE));
		BeeSdkBaseTransit.getInstance().setHeightRate(0.5);
		assertEquals((height - bar().getMeasuredHeight()) / 2, at(bar()).y);
		touch(10, 10);
		assertEquals(View.GONE, item(menu, "bee_float_security_layout").getVisibility());
		assertEquals(View.VISIBLE, item(menu, "bee_float_services_layout").getVisibility());
		JniInterface.closeFloatWindow();
		Host.pump();
		assertNull(bar());
		assertTrue(shown(BeeFloatBarContentLayout.class).isEmpty());

		// menu logout: confirm, the server ends the session, the game hears it and the button goes
		JniInterface.openFloatWindow();
		Host.pump();
		menu("bee_float_logout_layout");
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(ResourceUtil.getViewId(confirm.getContext(), "btnConfire")).performClick();
		assertTrue(until(() -> count("LogoutSuccess") == 1));
		assertNull(bar());

		// without a login the items that need one only toast
		JniInterface.openFloatWindow();
		Host.pump();
		menu("bee_float_logout_layout");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static View item(View menu, String id) {
		return menu.findViewById(ResourceUtil.getViewId(menu.getContext(), id));
	}
}
