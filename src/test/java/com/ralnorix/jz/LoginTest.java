package com.ralnorix.jz;

import static com.ralnorix.jz.Flows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.BeeManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Account + password on the login screen, checked by the account and UniSDK servers, reach the game. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void accountLoginReachesTheGameWithTheServersValues() throws Exception {
		BeeLoginActivity screen = boot();
		String uid = accounts.add("player01", "secret1");

		// input rules and a wrong password give their tips and do not log in
		type(screen, "username_edit", "");
		click(screen, "login_bt");
		assertTrue(toasted(screen, "tip_password_empty"));
		type(screen, "username_edit", "pla");
		type(screen, "password_edit", "secret1");
		click(screen, "login_bt");
		assertTrue(toasted(screen, "tip_account_min_length"));
		type(screen, "username_edit", "player01");
		type(screen, "password_edit", "secre");
		click(screen, "login_bt");
		assertTrue(toasted(screen, "tip_password_min_length"));
		type(screen, "password_edit", "secret2");
		click(screen, "login_bt");
		assertTrue(toasted(screen, "tip_error_code_account_password"));
		assertFalse(screen.isFinishing());

		// an answer without its data logs nobody in
		accounts.garbled.put("login", "{\"ret\":0}");
		type(screen, "password_edit", "secret1");
		click(screen, "login_bt");
		assertTrue(until(() -> PayTest.lastLog("login ret == {\"ret\":0}") != null));
		assertFalse(screen.isFinishing());
		assertFalse(BeeManager.getSharedBoolean(screen, BeeManager.KEY_LOGIN_STATUS));

		// the UniSDK server does not answer: "verify again?", whose confirm asks again
		uni.silent = true;
		type(screen, "password_edit", "secret1");
		click(screen, "login_bt");
		assertTrue(until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你想要重新验证吗?", shadowOf(dialog).getMessage().toString());
		assertEquals(0, count("LoginSuccess"));
		uni.silent = false;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(until(() -> count("LoginSuccess") == 1));

		assertTrue(screen.isFinishing());
		assertEquals(uid, JniInterface.getUid());
		JSONObject data = new JSONObject(JniInterface.getLoginData());
		assertEquals(uid, data.getString("user_id"));
		assertEquals(uni.ticket(data.getString("uni_user_id")), JniInterface.getOsdkTicket());
		assertTrue(Host.servers().requests.stream().allMatch(r -> r.secure));

		// an unreadable UniSDK check answer reaches the game as a failed login
		logout();
		uni.garbled = "not json";
		JniInterface.Login();
		Host.pump();
		click(Host.screen(BeeLoginActivity.class), "login_bt");
		assertTrue(until(() -> count("LoginFailed") == 1));
	}
}
