package com.ralnorix.jz.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnorix.jz.JniInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the native game's part of the version check: BeforeCheckVersion(), GetCheckVersionUrlSuffix(),
 * the request to the game's update server (java.net, so it goes through Host.routeHttpTo's proxy
 * setting) and HandleCheckVersionResult(answer); then lets CheckVersionActivity's 3 s splash pass.
 */
public final class UpdateCheck {

	/** The update server that the native game asks; the suffix starts with "/json.php". */
	public static final String UPDATE_HOST = "https://update.example";

	private UpdateCheck() {
	}

	/** Runs the check and returns the update server's answer. */
	public static String run() throws IOException {
		System.out.println("[start] the game calls JniInterface.BeforeCheckVersion()");
		JniInterface.BeforeCheckVersion();
		Host.pump();
		String url = UPDATE_HOST + JniInterface.GetCheckVersionUrlSuffix();
		System.out.println("[start] the game asks " + url);
		String answer;
		try (InputStream in = new URL(url).openStream()) {
			answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		System.out.println("[start] the game calls JniInterface.HandleCheckVersionResult(" + answer + ")");
		JniInterface.HandleCheckVersionResult(answer);
		Host.pump();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.pump();
		return answer;
	}

	/** Host.until with the main looper's clock running (the update screen's delayed steps). */
	public static boolean until(BooleanSupplier condition, long timeoutMs) {
		boolean done = Host.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		}, timeoutMs);
		Host.pump();
		return done;
	}
}
