package com.ralnorix.jz;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.ralnorix.jz.start.Host;

import java.io.File;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher start of the game activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchSetsUpTheGameAndASecondInstanceFinishesItself() throws Exception {
		// a downloaded library left by an earlier install: the first run drops the caches
		File stale = new File(RuntimeEnvironment.getApplication().getFilesDir(), "library/libcocos2dcpp.so");
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), "not a library".getBytes());
		AppActivity game = Host.launch();
		File files = game.getFilesDir();
		assertFalse(stale.exists());
		// the native game is loaded: its IsWifiNetwork answers what the Java side says
		assertEquals(JniInterface.isWifiNetwork(), NativeInterface.IsWifiNetwork());
		for (String name : new String[] { "version_file", "version_package_file" }) {
			assertEquals("1.0.0", new String(Files.readAllBytes(new File(files, name).toPath()), "UTF-8"));
		}
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		int bars = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(bars, game.getWindow().getDecorView().getSystemUiVisibility() & bars);
		assertTrue(Host.services.stream().anyMatch(FGService.class::isInstance));

		AppActivity second = Host.launch();
		assertTrue(second.isFinishing());
		assertSame(game, Host.screen(AppActivity.class));
		assertFalse(game.isFinishing());
	}
}
