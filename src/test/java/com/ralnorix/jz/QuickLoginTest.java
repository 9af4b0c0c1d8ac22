package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With a saved login, Login() logs in with the saved account and password, without the screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {

	@Test
	public void savedLoginLogsInWithoutTheScreen() {
		loggedIn("player01", "secret1");
		String ticket = JniInterface.getOsdkTicket();

		JniInterface.Login();
		assertTrue(until(() -> count("LoginSuccess") == 2));
		assertNull(Host.screen(BeeLoginActivity.class));
		assertEquals(accounts.uid("player01"), JniInterface.getUid());
		assertNotEquals(ticket, JniInterface.getOsdkTicket());

		// a quick login answer without its data logs nobody in
		accounts.garbled.put("login", "{\"ret\":0}");
		JniInterface.Login();
		assertTrue(until(() -> PayTest.lastLog("login ret == {\"ret\":0}") != null));
		assertEquals(2, count("LoginSuccess"));
	}
}
