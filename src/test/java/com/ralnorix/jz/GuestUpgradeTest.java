package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import com.ralnorix.jz.activities.BeeGuestUpdateActivity;
import com.ralnorix.jz.activities.BeeRegisterActivity;
import com.ralnorix.jz.platform.BeeAccountInfo;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.AccountStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guest upgrades to a normal account, which replaces it in the history and logs in. */
@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeTest {

	@Test
	public void guestBecomesAnAccountAndLogsIn() {
		click(boot(), "guest_text");
		assertTrue(until(() -> Host.screen(BeeGuestUpdateActivity.class) != null));
		String uid = accounts.uid("guest1");
		click(Host.screen(BeeGuestUpdateActivity.class), "update_guest_bt");
		BeeRegisterActivity screen = Host.screen(BeeRegisterActivity.class);
		click(screen, "register_account_bt");
		type(screen, "register_username_edit", "player01");
		type(screen, "register_password_edit2", "secret1");
		type(screen, "register_password_confirm_edit", "secret1");
		click(screen, "register_agree_box");
		click(screen, "register_bt");

		assertTrue(until(() -> count("LoginSuccess") == 1));
		assertEquals("[player01]", accounts.accounts().toString());
		assertEquals(uid, accounts.uid("player01"));
		assertEquals(uid, JniInterface.getUid());
		BeeAccountInfo[] history = AccountStorage.loadAccounts();
		assertEquals(1, history.length);
		assertEquals("player01", history[0].getAccount());
		assertNull(Host.screen(BeeRegisterActivity.class));
		assertNull(Host.screen(BeeGuestUpdateActivity.class));
	}
}
