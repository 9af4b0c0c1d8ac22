package com.ralnorix.jz;

import static org.junit.Assert.*;

import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game asks the SDK to start; a login before that only asks the player to wait. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@Test
	public void initReportsToTheGameAndOpensTheLoginScreen() {
		Host.launch();
		JniInterface.Login();
		Host.pump();
		assertEquals("加载中， 请稍候...", ShadowToast.getTextOfLatestToast());
		assertNull(Host.screen(BeeLoginActivity.class));

		JniInterface.Init();
		Host.pump();
		assertTrue(Host.nativeCalls().contains("InitedCallback(true);"));
		assertNotNull(Host.screen(BeeLoginActivity.class));
	}
}
