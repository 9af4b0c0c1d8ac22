package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.BeeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout ends the session at the server and tells the game; a switch logs out and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutAndSwitchAccount() {
		loggedIn("player01", "secret1");
		String sid = BeeManager.getSharedString(null, BeeManager.KEY_SESSION_ID);
		assertEquals("player01", accounts.accountOf(sid));
		// no answer in time: the game hears that the logout failed, and no login starts
		accounts.slow.add("logout");
		JniInterface.logout();
		assertTrue(Host.until(() -> count("LogoutFailed") == 1, 30000));
		assertEquals(1, count("LoginSuccess"));
		logout();
		assertNull(accounts.accountOf(sid));
		assertEquals("", JniInterface.getUid());

		JniInterface.Login();
		Host.pump();
		BeeLoginActivity screen = Host.screen(BeeLoginActivity.class);
		assertEquals("player01", text(screen, "username_edit"));
		click(screen, "login_bt");
		assertTrue(until(() -> count("LoginSuccess") == 2));

		JniInterface.switchAccount();
		assertTrue(until(() -> count("LogoutSuccess") == 2 && Host.screen(BeeLoginActivity.class) != null));
		assertEquals("", JniInterface.getUid());
		assertNull(accounts.accountOf(BeeManager.getSharedString(null, BeeManager.KEY_SESSION_ID)));
	}
}
