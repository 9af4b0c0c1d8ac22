package com.ralnorix.jz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralnorix.jz.start.Host;
import com.ralnorix.wpjz.bee.R;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.codec.digest.DigestUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** What the game asks about the device and the app, and its small requests. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	@Test
	public void deviceAndAppValues() throws Exception {
		AppActivity game = Host.launch();
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("86012345");
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		shadowOf(game.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
		assertEquals(DigestUtils.md5Hex("86012345a1b2" + Build.SERIAL), JniInterface.getDeviceUniqueId());
		assertEquals("86012345_aa:bb:cc:dd:ee:ff_0", JniInterface.getPhoneId());

		ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(JniInterface.isWifiNetwork());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(JniInterface.isWifiNetwork());

		JniInterface.initAppPackageName();
		assertEquals("com.ralnorix.jz", JniInterface.getAppPackageName());
		// from the channel config (assets/uni_config): channel_id and ext1
		assertEquals("1001", JniInterface.getOpId());
		assertEquals("1", JniInterface.getGameOpId());
		JniInterface.setMultiTouchesFlagEnable(false);
		assertTrue(Cocos2dxGLSurfaceView.disableMultiTouchesFlag);

		JniInterface.openURL("https://example.com/news");
		Host.pump();
		Intent view = Host.outside.get(Host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/news"), view.getData());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("", JniInterface.getSdCardPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = JniInterface.getSdCardPath();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), sd);
		File pic = new File(sd, R.drawable.icon + ".jpg");
		JniInterface.savePic(R.drawable.icon);
		byte[] jpeg = Files.readAllBytes(pic.toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
		Files.write(pic.toPath(), new byte[] { 1 });
		JniInterface.savePic(R.drawable.icon);
		assertEquals(1, pic.length());
		// storage that can't take the file: nothing is written and the game goes on
		assertTrue(pic.delete() && new File(sd).delete());
		JniInterface.savePic(R.drawable.icon);
		assertFalse(pic.exists());

		assertNull(JniInterface.getAShareObj());
		ShareObject first = new ShareObject();
		first.picPath = "/sdcard/a.jpg";
		ShareObject second = new ShareObject();
		second.picPath = "/sdcard/b.jpg";
		JniInterface.shareContentSet.put("0", first);
		JniInterface.shareContentSet.put("1", second);
		ShareObject picked = JniInterface.getAShareObj();
		assertTrue(picked == first || picked == second);
	}
}
