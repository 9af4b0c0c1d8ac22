package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;

import com.ralnorix.jz.activities.BeeChangePasswordActivity;
import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "forget password": a code to the phone, a new password, then logged in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	@Test
	public void newPasswordByPhoneCodeLogsIn() {
		String phone = "13800138000";
		click(boot(), "forget_pwd_text");
		String uid = accounts.add(phone, "secret1");
		BeeChangePasswordActivity screen = Host.screen(BeeChangePasswordActivity.class);
		type(screen, "change_phonenum_edit", phone);
		click(screen, "change_getcode_bt");
		assertTrue(toasted(screen, "tip_receive_phone_code"));
		type(screen, "change_code_edit", "12");
		type(screen, "change_new_password_edit", "secret9");
		type(screen, "change_confirm_password_edit", "secret9");
		click(screen, "change_confirm_button");
		assertTrue(toasted(screen, "tip_phone_code"));
		type(screen, "change_code_edit", accounts.code(phone));
		click(screen, "change_confirm_button");

		assertTrue(until(() -> count("LoginSuccess") == 1));
		assertEquals(uid, JniInterface.getUid());
		assertNull(Host.screen(BeeChangePasswordActivity.class));
		assertNull(Host.screen(BeeLoginActivity.class));
	}
}
