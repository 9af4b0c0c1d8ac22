package com.ralnorix.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnorix.jz.standin.StandInServer;
import com.ralnorix.jz.standin.UpdateServer;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.start.UpdateCheck;
import com.utils.UniSDKUitls;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's version check finds no update and CheckVersionActivity returns to the game. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void noUpdateReturnsToTheGame() throws Exception {
		UpdateServer updates = new UpdateServer(tmp.newFolder(), "1.0.0", "0.0.0");
		StandInServer server = new StandInServer().add(updates);
		Host.routeHttpTo(server);
		AppActivity game = Host.launch();

		assertEquals("{\"ret\":0,\"up\":0,\"baseup\":0,\"data\":{}}", UpdateCheck.run());
		Map<String, String> check = updates.checks.get(0);
		assertEquals("1.0.0", check.get("ver"));
		assertEquals("0.0.0", check.get("base"));
		assertEquals(UniSDKUitls.GetInstance().getOpId(game), check.get("opid"));
		assertEquals(JniInterface.getPhoneId(), check.get("device"));
		assertTrue(server.requests.get(0).secure);
		assertNull(Host.screen(CheckVersionActivity.class));
		assertTrue(JniInterface.GetUpdateFinished());
		assertTrue(Host.until(() -> Host.nativeCalls().contains("InitedCallback(true)"), 10000));

		// The game goes back to the check screen, without the logo; it returns to the game again.
		JniInterface.JumpToCheckVersionFromGame();
		Host.pump();
		assertTrue(Host.screen(CheckVersionActivity.class).getIntent().getBooleanExtra("nologo", false));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.pump();
		assertNull(Host.screen(CheckVersionActivity.class));

		// An update answer that lacks its data returns to the game too.
		JniInterface.BeforeCheckVersion();
		JniInterface.HandleCheckVersionResult("{\"ret\":0,\"up\":2,\"data\":{}}");
		Host.pump();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Host.pump();
		assertNull(Host.screen(CheckVersionActivity.class));
		assertTrue(JniInterface.GetUpdateFinished());
	}
}
