package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralnorix.jz.floatbar.BeeFloatBar;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a login the welcome notice shows the account, goes after its delay, and the float button shows. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeNoticeTest {

	@Test
	public void welcomeNoticeThenFloatButton() {
		loggedIn("player01", "secret1");
		assertEquals("player01，欢迎进入游戏！", notice());
		assertNull(Windows.bar());
		later(2900);
		assertNotNull(notice());
		later(100);
		assertNull(notice());
		assertNotNull(Windows.bar());

		// the next login is a quick one from the saved login: "welcome back"
		JniInterface.Login();
		assertTrue(until(() -> count("LoginSuccess") == 2));
		assertEquals("player01，欢迎回来！", notice());
		later(3000);
		assertNull(notice());
		assertEquals(1, Windows.shown(BeeFloatBar.class).size());
	}

	private static void later(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Host.pump();
	}

	/** The text of the notice shown in the window manager, or null. */
	private static String notice() {
		for (View view : Windows.shown(View.class)) {
			TextView text = view.findViewById(ResourceUtil.getViewId(view.getContext(), "notifi_text"));
			if (text != null) {
				return text.getText().toString();
			}
		}
		return null;
	}
}
