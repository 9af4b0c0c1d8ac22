package com.ralnorix.jz.start;

import static com.ralnorix.jz.start.Host.click;
import static com.ralnorix.jz.start.Host.count;
import static com.ralnorix.jz.start.Host.type;

import android.app.Activity;

import com.ralnorix.jz.JniInterface;
import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.activities.BeeRegisterActivity;
import com.ralnorix.jz.standin.AccountServer;
import com.ralnorix.jz.standin.UniSdkServer;
import com.ralnorix.jz.standin.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: starts the stand-in servers (account server, UniSDK server, update server and CDN),
 * runs the app in its Android host (Robolectric) as a user launches it, then plays the native
 * game's part at boot: the version check (UpdateCheck) and JniInterface.Init() where the return
 * to the game has not already initialised the SDK; that opens the login screen. If asked by system properties it then plays
 * the user on the screens: -Dstart.register=account:password registers on the register screen's
 * account tab (which logs in), -Dstart.login=account:password logs in on the login screen (after a
 * logout when logged in). Each screen opened, each request, each result and each call that reaches
 * the native game is printed. Run it with the README's start command; it is not picked up as a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws java.io.IOException {
		AccountServer accounts = new AccountServer();
		java.io.File patches = java.nio.file.Files.createTempDirectory("patches").toFile();
		Host.servers().add(accounts).add(new UniSdkServer(accounts)).add(new UpdateServer(patches, "1.0.0", null));
		Host.launch();
		System.out.println("[start] the game checks its version");
		UpdateCheck.run();
		System.out.println("[start] version check finished: " + JniInterface.GetUpdateFinished());
		if (!Host.nativeCalls().contains("InitedCallback")) {
			System.out.println("[start] the game calls JniInterface.Init()");
			JniInterface.Init();
		}
		Host.until(() -> Host.nativeCalls().contains("InitedCallback"), 10000);
		Host.pump();
		System.out.println("[start] login screen open: " + (Host.screen(BeeLoginActivity.class) != null));

		String register = System.getProperty("start.register");
		if (register != null) {
			register(register.split(":", 2));
		}
		String login = System.getProperty("start.login");
		if (login != null) {
			login(login.split(":", 2));
		}
		System.out.println("[start] calls received by the native game: " + Host.nativeCalls());
	}

	/** On the login screen: "register", the account tab, account + password twice, the agree box, "register". */
	private static void register(String[] user) {
		Activity screen = loginScreen();
		click(screen, "register_bt");
		screen = Host.screen(BeeRegisterActivity.class);
		click(screen, "register_account_bt");
		type(screen, "register_username_edit", user[0]);
		type(screen, "register_password_edit2", user[1]);
		type(screen, "register_password_confirm_edit", user[1]);
		click(screen, "register_agree_box");
		result("register " + user[0], screen, "register_bt");
	}

	/** On the login screen: account + password, "login". */
	private static void login(String[] user) {
		Activity screen = loginScreen();
		type(screen, "username_edit", user[0]);
		type(screen, "password_edit", user[1]);
		result("login " + user[0], screen, "login_bt");
	}

	/** The open login screen; when logged in, the game logs out and asks to log in first. */
	private static Activity loginScreen() {
		if (count("LoginSuccess") > count("LogoutSuccess")) {
			System.out.println("[start] the game calls JniInterface.logout()");
			JniInterface.logout();
			Host.until(() -> count("LoginSuccess") == count("LogoutSuccess"), 10000);
		}
		if (Host.screen(BeeLoginActivity.class) == null) {
			System.out.println("[start] the game calls JniInterface.Login()");
			JniInterface.Login();
			Host.pump();
		}
		return Host.screen(BeeLoginActivity.class);
	}

	/** Clicks, waits for the login to reach the game or for a tip, and prints which. */
	private static void result(String what, Activity screen, String button) {
		int before = count("LoginSuccess");
		click(screen, button);
		Host.until(() -> count("LoginSuccess") > before || ShadowToast.getTextOfLatestToast() != null, 10000);
		if (count("LoginSuccess") > before) {
			System.out.println("[start] " + what + ": logged in, uid " + JniInterface.getUid() + ", ticket "
					+ JniInterface.getOsdkTicket() + ", login data " + JniInterface.getLoginData());
		} else {
			System.out.println("[start] " + what + ": not logged in, tip: " + ShadowToast.getTextOfLatestToast());
		}
	}

}
