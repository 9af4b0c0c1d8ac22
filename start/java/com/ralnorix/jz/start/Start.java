package com.ralnorix.jz.start;

import com.ralnorix.jz.JniInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its Android host (Robolectric) as a user launches it, then plays the
 * native game's part at boot (JniInterface.Init()). Each screen opened and each call that reaches
 * the native game is printed. Run it with the README's start command; it is not picked up as a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		Host.launch();
		System.out.println("[start] the game calls JniInterface.Init()");
		JniInterface.Init();
		Host.until(() -> Host.nativeCalls().contains("InitedCallback"), 10000);
		Host.pump();
		System.out.println("[start] calls received by the native game: " + Host.nativeCalls());
	}
}
