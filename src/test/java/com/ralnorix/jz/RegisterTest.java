package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.activities.BeeRegisterActivity;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registration by phone (code, 60 s timer) and by account, each with its rule tips, logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void phoneAndAccountRegistrationLogIn() {
		click(boot(), "register_bt");
		BeeRegisterActivity screen = Host.screen(BeeRegisterActivity.class);
		type(screen, "register_phonenum_edit", "1380013800");
		click(screen, "register_getcode_bt");
		assertTrue(toasted(screen, "tip_input_right_phone_num"));
		type(screen, "register_phonenum_edit", "13800138000");
		click(screen, "register_getcode_bt");
		assertTrue(toasted(screen, "tip_receive_phone_code"));
		android.view.View getCode = screen.findViewById(ResourceUtil.getViewId(screen, "register_getcode_bt"));
		assertTrue(text(screen, "register_getcode_bt").matches("(60|59)秒"));
		assertFalse(getCode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(getCode.isEnabled());

		type(screen, "register_code_edit", accounts.code("13800138000"));
		type(screen, "register_password_edit", "12345");
		click(screen, "register_bt");
		assertTrue(toasted(screen, "tip_password_min_length"));
		type(screen, "register_password_edit", "secret1");
		// the password shows only while "show password" is ticked
		assertTrue(masked(screen, "register_password_edit"));
		click(screen, "register_showpwd_box");
		assertFalse(masked(screen, "register_password_edit"));
		click(screen, "register_showpwd_box");
		// no registration until the agreement is ticked
		click(screen, "register_bt");
		assertTrue(toasted(screen, "tip_user_agreement"));
		click(screen, "register_agree_box");
		click(screen, "register_bt");
		assertTrue(until(() -> count("LoginSuccess") == 1));
		assertEquals(accounts.uid("13800138000"), JniInterface.getUid());
		assertNull(Host.screen(BeeRegisterActivity.class));

		logout();
		JniInterface.Login();
		Host.pump();
		click(Host.screen(BeeLoginActivity.class), "register_bt");
		screen = Host.screen(BeeRegisterActivity.class);
		click(screen, "register_account_bt");
		assertTrue(masked(screen, "register_password_edit2"));
		click(screen, "register_agree_box");
		String[][] tips = { { "ab12", "tip_account_min_length" }, { "abc_def1", "tip_account_rule" }, { "player01", "tip_password" } };
		for (String[] tip : tips) {
			type(screen, "register_username_edit", tip[0]);
			type(screen, "register_password_edit2", "secret1");
			type(screen, "register_password_confirm_edit", "secret2");
			click(screen, "register_bt");
			assertTrue(tip[1], toasted(screen, tip[1]));
		}
		type(screen, "register_password_confirm_edit", "secret1");
		click(screen, "register_bt");
		assertTrue(until(() -> count("LoginSuccess") == 2));
		assertEquals(accounts.uid("player01"), JniInterface.getUid());

		// registered, but the login answer lacks its data: nobody is logged in
		logout();
		JniInterface.Login();
		Host.pump();
		click(Host.screen(BeeLoginActivity.class), "register_bt");
		BeeRegisterActivity third = Host.screen(BeeRegisterActivity.class);
		click(third, "register_account_bt");
		type(third, "register_username_edit", "player02");
		type(third, "register_password_edit2", "secret1");
		type(third, "register_password_confirm_edit", "secret1");
		click(third, "register_agree_box");
		accounts.garbled.put("login", "{\"ret\":0}");
		click(third, "register_bt");
		assertTrue(until(() -> PayTest.lastLog("login ret == {\"ret\":0}") != null));
		assertEquals(2, count("LoginSuccess"));
		assertNotNull(Host.screen(BeeRegisterActivity.class));
	}

	private static boolean masked(BeeRegisterActivity screen, String id) {
		EditText edit = screen.findViewById(ResourceUtil.getViewId(screen, id));
		return edit.getTransformationMethod() instanceof PasswordTransformationMethod;
	}
}
