package com.ralnorix.jz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnorix.jz.start.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game reads the version files (as an update leaves them) and their fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class VersionFilesTest {

	@Test
	public void versionsComeFromTheFilesWithFallbacks() throws Exception {
		File files = Host.launch().getFilesDir();
		Files.writeString(new File(files, "version_file").toPath(), "1.0.3");
		Files.writeString(new File(files, "version_base_file").toPath(), "1.0.2");
		assertEquals("1.0.3", JniInterface.getLocalVersion());
		assertEquals("1.0.0", JniInterface.getResVersion());
		assertEquals("1.0.2", JniInterface.getBaseVersion());
		assertTrue(JniInterface.CompareVersionCode("1.0.3"));
		assertFalse(JniInterface.CompareVersionCode("1.0.0"));

		// An empty version_file falls back to the package's versionName; the others have no fallback.
		Files.writeString(new File(files, "version_file").toPath(), "");
		new File(files, "version_base_file").delete();
		new File(files, "version_package_file").delete();
		assertEquals("1.0.0", JniInterface.getLocalVersion());
		assertTrue(JniInterface.CompareVersionCode("1.0.0"));
		assertEquals("", JniInterface.getBaseVersion());
		assertEquals("", JniInterface.getResVersion());
	}
}
