package com.ralnorix.jz.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralnorix.jz.AppActivity;
import com.ralnorix.jz.config.SharedHttpClient;
import com.ralnorix.jz.standin.StandInServer;
import com.ralnorix.jz.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Android's part for the app under Robolectric: launches the launcher activity from the
 * manifest, starts each activity and service that the app asks for, finishes what the app
 * finishes, and points the app's HTTP at the stand-in servers on this machine.
 */
public final class Host {

	public static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
	public static final List<Service> services = new ArrayList<Service>();
	/** Intents for other apps (a browser, the dialler ...), which the host only records. */
	public static final List<Intent> outside = new ArrayList<Intent>();
	private static final java.util.Set<Activity> paused = new java.util.HashSet<Activity>();

	private Host() {
	}

	private static StandInServer server;

	/** The stand-in server of this process, started on first use, with the app's HTTP routed to it. */
	public static StandInServer servers() {
		if (server == null) {
			try {
				server = new StandInServer();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			routeHttpTo(server);
		}
		return server;
	}

	/** Sends every HTTP and HTTPS request of the app (java.net and the Apache client) to the stand-in server. */
	public static void routeHttpTo(StandInServer server) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		SharedHttpClient.getClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				new HttpHost("127.0.0.1", server.port()));
		// https as Android's Apache client does it: TLS and its hostname check by Android's SSLSocketFactory. (Under
		// Robolectric that older class hides httpclient 4.5's, whose default https scheme then sends https in the clear.)
		SharedHttpClient.getClient().getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	}

	/** Launches the app as the launcher does: the intent that the manifest's launcher entry answers. */
	public static AppActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppActivity activity = (AppActivity) open(intent);
		pump();
		return activity;
	}

	/** Runs the main looper and starts what the app asked for, until nothing is left to do. */
	public static void pump() {
		Application app = RuntimeEnvironment.getApplication();
		boolean busy = true;
		while (busy) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				open(intent);
				busy = true;
			}
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				startService(intent);
				busy = true;
			}
			for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
				if (screen.get().isFinishing()) {
					screens.remove(screen);
					(paused.remove(screen.get()) ? screen : screen.pause()).stop().destroy();
					if (!screens.isEmpty() && paused.remove(screens.get(screens.size() - 1).get())) {
						screens.get(screens.size() - 1).resume();
					}
					System.out.println("[host] screen closed: " + screen.get().getClass().getSimpleName());
					busy = true;
				}
			}
		}
	}

	/** Pumps until the condition holds (background work such as HTTP requests included). */
	public static boolean until(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			pump();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** The newest open screen of that class, or null. */
	public static <T extends Activity> T screen(Class<T> type) {
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity activity = screens.get(i).get();
			if (type.isInstance(activity)) {
				return type.cast(activity);
			}
		}
		return null;
	}

	/** Focuses the view (by id name) and types the text into it, as a player does. */
	public static void type(Activity screen, String id, String text) {
		System.out.println("[user] types into " + id + ": " + text);
		EditText edit = (EditText) screen.findViewById(ResourceUtil.getViewId(screen, id));
		edit.requestFocus();
		edit.setText(text);
		pump();
	}

	/** Clicks the view (by id name), as a player does; toasts shown before are forgotten. */
	public static void click(Activity screen, String id) {
		System.out.println("[user] clicks " + id);
		ShadowToast.reset();
		screen.findViewById(ResourceUtil.getViewId(screen, id)).performClick();
		pump();
	}

	/** How often the native game received that call. */
	public static int count(String call) {
		return nativeCalls().split(call + "\\(", -1).length - 1;
	}

	/** The calls that the native game stand-in received, in order ("Name(arg);" each). */
	public static String nativeCalls() {
		return System.getProperty("cocos2dcpp.calls", "");
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			outside.add(intent);
			System.out.println("[host] intent for another app: " + intent);
			return null;
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
			// The previous screen pauses before the new one starts, as Android does.
			if (!screens.isEmpty() && paused.add(screens.get(screens.size() - 1).get())) {
				screens.get(screens.size() - 1).pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			screens.add(controller);
			System.out.println("[host] screen opened: " + type.getSimpleName());
			controller.setup();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no activity " + component, e);
		}
	}

	@SuppressWarnings("unchecked")
	private static void startService(Intent intent) {
		ComponentName component = intent.getComponent();
		try {
			Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
			for (Service running : services) {
				if (type.isInstance(running)) {
					running.onStartCommand(intent, 0, services.size());
					return;
				}
			}
			Service service = Robolectric.buildService(type, intent).create().startCommand(0, services.size()).get();
			services.add(service);
			System.out.println("[host] service started: " + type.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("no service " + component, e);
		}
	}
}
