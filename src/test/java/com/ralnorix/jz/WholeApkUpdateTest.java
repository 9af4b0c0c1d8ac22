package com.ralnorix.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ralnorix.jz.standin.StandInServer;
import com.ralnorix.jz.standin.UpdateServer;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.start.UpdateCheck;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A newer whole APK is offered; the prompt's confirm opens its url. */
@RunWith(RobolectricTestRunner.class)
public class WholeApkUpdateTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void confirmOpensTheUpgradeUrl() throws Exception {
		File dir = tmp.newFolder();
		Files.write(new File(dir, "jz_1.1.0.apk").toPath(), "apk".getBytes());
		Host.routeHttpTo(new StandInServer().add(new UpdateServer(dir, "1.0.0", null)));
		Host.launch();
		UpdateCheck.run();

		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本过旧,需要更新客户端", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://cdn.example/p2_res/jz_1.1.0.apk", view.getDataString());
		Host.pump();
		assertNull(Host.screen(CheckVersionActivity.class));
	}
}
