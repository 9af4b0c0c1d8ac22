package com.ralnorix.jz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralnorix.jz.activities.BeeLoginActivity;
import com.ralnorix.jz.standin.AccountServer;
import com.ralnorix.jz.standin.UniSdkServer;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import org.robolectric.shadows.ShadowToast;

/** Steps the tests share: the game's start, and what a player does on the SDK's screens. */
public final class Flows {
	public static AccountServer accounts;
	public static UniSdkServer uni;

	private Flows() {
	}

	/** The account and UniSDK stand-ins of this process (started once). */
	public static void servers() {
		if (accounts == null) {
			accounts = new AccountServer();
			uni = new UniSdkServer(accounts);
			Host.servers().add(accounts).add(uni);
		}
	}

	/** The game starts: stand-ins, launch, JniInterface.Init(); returns the login screen that the init opens. */
	public static BeeLoginActivity boot() {
		servers();
		Host.launch();
		JniInterface.Init();
		Host.pump();
		return Host.screen(BeeLoginActivity.class);
	}

	/** Boots, registers the account at the stand-in and logs in through the login screen. */
	public static void loggedIn(String account, String password) {
		boot();
		accounts.add(account, password);
		login(account, password);
	}

	/** Types into the newest login screen and logs in; waits until the game hears LoginSuccess. */
	public static void login(String account, String password) {
		BeeLoginActivity screen = Host.screen(BeeLoginActivity.class);
		int before = count("LoginSuccess");
		type(screen, "username_edit", account);
		type(screen, "password_edit", password);
		click(screen, "login_bt");
		assertTrue("login of " + account, until(() -> count("LoginSuccess") > before));
	}

	/** JniInterface.logout(); waits until the game hears LogoutSuccess. */
	public static void logout() {
		int before = count("LogoutSuccess");
		JniInterface.logout();
		assertTrue("logout", until(() -> count("LogoutSuccess") > before));
	}

	public static void type(Activity screen, String id, String text) {
		Host.type(screen, id, text);
	}

	public static void click(Activity screen, String id) {
		Host.click(screen, id);
	}

	/** The text that the view (by id name) shows. */
	public static String text(Activity screen, String id) {
		return ((TextView) screen.findViewById(ResourceUtil.getViewId(screen, id))).getText().toString();
	}

	/** The app's string of that name. */
	public static String string(Activity screen, String name) {
		return screen.getString(ResourceUtil.getStringId(screen, name));
	}

	/** Waits (pumping the app) until the latest toast is that string. */
	public static boolean toasted(Activity screen, String name) {
		return until(() -> string(screen, name).equals(ShadowToast.getTextOfLatestToast()));
	}

	public static int count(String call) {
		return Host.count(call);
	}

	public static boolean until(java.util.function.BooleanSupplier condition) {
		return Host.until(condition, 10000);
	}
}
