package com.ralnorix.jz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ralnorix.jz.start.Host;
import com.ralnorix.wpjz.bee.R;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The service's minute ticks post the reward notice at 12:10 and 18:10 unless that reward is
 * taken. The receiver is instrumented so that the clock it reads is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnorix.jz.TimeTickReceiver")
public class RewardNoticeTest {
	private static final long DAY = Duration.ofDays(1).toMillis();
	private AppActivity game;
	private ShadowNotificationManager notices;

	@Test
	public void noticeAtRewardTimesUnlessTaken() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		game = Host.launch();
		notices = shadowOf(game.getSystemService(NotificationManager.class));
		assertEquals(1, noticesAt(12, 10));
		Notification notice = notices.getNotification(R.string.app_name);
		assertEquals(R.drawable.icon, notice.getSmallIcon().getResId());
		assertEquals(game.getString(R.string.notify_ticker), notice.tickerText.toString());
		assertEquals(game.getString(R.string.notify_title), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(game.getString(R.string.notify_content), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(0, noticesAt(12, 11));
		TimeTickReceiver.setSecondRewardGet(true);
		assertEquals(0, noticesAt(18, 10));
		TimeTickReceiver.setFirstRewardGet(true);
		TimeTickReceiver.setSecondRewardGet(false);
		assertEquals(0, noticesAt(12, 10));
		assertEquals(1, noticesAt(18, 10));
	}

	/** Moves the clock on to the next hh:mm, lets that minute's tick go out and counts the notices it posted. */
	private int noticesAt(int hour, int minute) {
		game.getSystemService(NotificationManager.class).cancelAll();
		long now = ShadowSystem.currentTimeMillis();
		long wait = Math.floorMod(Duration.ofHours(hour).plusMinutes(minute).toMillis() - now % DAY, DAY);
		ShadowSystemClock.advanceBy(Duration.ofMillis(wait));
		game.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Host.pump();
		return notices.size();
	}
}
