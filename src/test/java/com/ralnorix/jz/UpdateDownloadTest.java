package com.ralnorix.jz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ralnorix.jz.standin.StandInServer;
import com.ralnorix.jz.standin.UpdateServer;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.start.UpdateCheck;
import com.utils.UpdateVersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resources, library and base are downloaded, checked, unpacked; the next launch loads the library. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void resourcesLibraryAndBaseAreInstalled() throws Exception {
		File dir = tmp.newFolder();
		byte[] so = Files.readAllBytes(Paths.get("target/native/libcocos2dcpp.so"));
		zip(new File(dir, "res_1.0.1.zip"), "ui/config.json", "{\"level\":2}".getBytes());
		zip(new File(dir, "lib_1.0.1.zip"), "libcocos2dcpp.so", so);
		zip(new File(dir, "base_2.0.0.zip"), "maps/base.txt", "base 2".getBytes());
		StandInServer server = new StandInServer().add(new UpdateServer(dir, "1.0.1", "2.0.0"));
		Host.routeHttpTo(server);
		List<Intent> created = new ArrayList<Intent>();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { created.add(a.getIntent()); }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			public void onActivityDestroyed(Activity a) { }
		});
		File files = Host.launch().getFilesDir();

		String answer = UpdateCheck.run();
		assertTrue(answer, answer.contains("\"up\":4") && answer.contains("\"baseup\":2"));
		assertTrue(UpdateCheck.until(JniInterface::GetUpdateFinished, 10000));
		assertEquals("{\"level\":2}", read(new File(files, "package/ui/config.json")));
		assertArrayEquals(so, Files.readAllBytes(new File(files, "library/libcocos2dcpp.so").toPath()));
		assertEquals("base 2", read(new File(files, "base/maps/base.txt")));
		assertEquals("1.0.1", read(new File(files, "version_file")));
		assertEquals("2.0.0", read(new File(files, "version_base_file")));
		assertTrue(server.requests.stream().allMatch(r -> r.secure));
		assertTrue(created.stream().anyMatch(i -> i.getComponent().getClassName().equals(AppActivity.class.getName())
				&& i.getBooleanExtra("update", false)));

		// The next launch (a new process counts its game screens afresh) loads the downloaded library.
		UpdateVersionUtils.GetInstance().mainActivityCount = 0;
		Host.launch();
		String lib = new File(files, "library/libcocos2dcpp.so").getCanonicalPath();
		assertTrue(Files.readString(Paths.get("/proc/self/maps")).contains(lib));
	}

	static void zip(File file, String entry, byte[] content) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			out.putNextEntry(new ZipEntry(entry));
			out.write(content);
		}
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
