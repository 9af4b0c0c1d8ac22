package com.ralnorix.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralnorix.jz.standin.StandInServer;
import com.ralnorix.jz.standin.UpdateServer;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.start.UpdateCheck;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update download's error paths: a file whose md5 does not match is downloaded again; a broken download resumes. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRetryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void badFileIsDownloadedAgainAndBrokenDownloadResumes() throws Exception {
		File dir = tmp.newFolder();
		File res = new File(dir, "res_1.0.1.zip");
		File base = new File(dir, "base_1.0.1.zip");
		UpdateDownloadTest.zip(res, "ui/a.txt", "res A".getBytes());
		UpdateDownloadTest.zip(base, "b.txt", "base B".getBytes());
		UpdateServer updates = new UpdateServer(dir, "1.0.1", "1.0.1");
		updates.cutNext(res.getName(), 20, false);
		updates.cutNext(base.getName(), 30, true);
		Host.routeHttpTo(new StandInServer().add(updates));
		File files = Host.launch().getFilesDir();
		UpdateCheck.run();

		retry("文件校验失败,请重试");
		retry("网络不稳定,请重试");
		assertTrue(UpdateCheck.until(JniInterface::GetUpdateFinished, 10000));
		assertEquals(List.of("bytes=0-" + res.length(), "bytes=0-" + res.length(), "bytes=0-" + base.length(),
				"bytes=30-" + base.length()), updates.ranges);
		assertEquals("res A", UpdateDownloadTest.read(new File(files, "package/ui/a.txt")));
		assertEquals("base B", UpdateDownloadTest.read(new File(files, "base/b.txt")));

		// A file that downloads whole but does not unzip is not taken: the version stays, a retry is offered.
		File bad = tmp.newFolder();
		Files.write(new File(bad, "res_1.0.2.zip").toPath(), "not a zip".getBytes());
		Host.routeHttpTo(new StandInServer().add(new UpdateServer(bad, "1.0.2", "1.0.1")));
		UpdateCheck.run();
		retry("解压失败,请重试");
		assertEquals("1.0.1", UpdateDownloadTest.read(new File(files, "version_file")));
	}

	private static void retry(String message) {
		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(UpdateCheck.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
