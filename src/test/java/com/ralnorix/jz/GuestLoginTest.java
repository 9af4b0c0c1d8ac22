package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import com.ralnorix.jz.activities.BeeGuestUpdateActivity;
import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.activities.BeeRegisterActivity;
import com.ralnorix.jz.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "guest" logs in a new guest behind the upgrade prompt; as with a saved account, Login() again skips the screen. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginTest {

	@Test
	public void guestLoginOffersUpgradeAndLaterLogsIn() {
		BeeLoginActivity screen = boot();
		// an answer without its data makes no guest
		accounts.garbled.put("guest", "{\"ret\":0}");
		click(screen, "guest_text");
		assertTrue(until(() -> PayTest.lastLog("guest login ret == {\"ret\":0}") != null));
		assertNull(Host.screen(BeeGuestUpdateActivity.class));
		click(screen, "guest_text");
		assertTrue(until(() -> Host.screen(BeeGuestUpdateActivity.class) != null));
		BeeGuestUpdateActivity prompt = Host.screen(BeeGuestUpdateActivity.class);
		assertEquals("[guest1]", accounts.accounts().toString());

		// "upgrade" opens registration as guest upgrade; its back button returns to the prompt
		click(prompt, "update_guest_bt");
		BeeRegisterActivity register = Host.screen(BeeRegisterActivity.class);
		assertEquals(string(register, "tip_normal_account"), text(register, "register_account_bt"));
		click(register, "register_back_bt");
		assertNull(Host.screen(BeeRegisterActivity.class));
		assertNull(Host.screen(BeeLoginActivity.class));

		click(prompt, "update_later_bt");
		assertTrue(until(() -> count("LoginSuccess") == 1));
		assertEquals(accounts.uid("guest1"), JniInterface.getUid());

		// quick login of the saved guest: no login screen, the prompt again, "later" logs in
		JniInterface.Login();
		assertTrue(until(() -> Host.screen(BeeGuestUpdateActivity.class) != null));
		assertNull(Host.screen(BeeLoginActivity.class));
		click(Host.screen(BeeGuestUpdateActivity.class), "update_later_bt");
		assertTrue(until(() -> count("LoginSuccess") == 2));
		assertEquals("[guest1]", accounts.accounts().toString());
	}
}
