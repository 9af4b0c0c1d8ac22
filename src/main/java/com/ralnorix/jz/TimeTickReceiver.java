package com.ralnorix.jz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.ralnorix.wpjz.bee.R;

import java.util.Calendar;

public class TimeTickReceiver extends BroadcastReceiver{

	/**
	 * Hours on the 24-hour clock. A notice goes out at 12:10 and 18:10 local time.
	 */
	private static final int FIRST_POWER_REWARD_TIME = 12;
	private static final int SECOND_POWER_REWARD_TIME = 18;
	/**
	 * Set through the setters to suppress a notice once its reward is taken. They hold only for
	 * the life of the process, and nothing here resets them.
	 */
	private static boolean bFirstRewardGetFlag = false;
	private static boolean bSecondRewardGetFlag = false;
	private Notification.Builder _notifyBuilder;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// TIME_TICK fires once a minute, so each hour-and-minute match happens at most once a day
		// per registered receiver.
		if (action.equals(Intent.ACTION_TIME_TICK)) {
			long nowTime = System.currentTimeMillis();
			final Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(nowTime);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			if (hours == FIRST_POWER_REWARD_TIME && minutes == 10 ) {
				Log.i("FG", "first reward");
				if (!bFirstRewardGetFlag) {
					sendPowerRewardNotify(context, FIRST_POWER_REWARD_TIME);
				}
			}
			else if(hours == SECOND_POWER_REWARD_TIME && minutes == 10)
			{
				if (!bSecondRewardGetFlag) {
					sendPowerRewardNotify(context, SECOND_POWER_REWARD_TIME);
				}
			}
		}
	}

	public static void setFirstRewardGet(boolean bGetFlag)
	{
		bFirstRewardGetFlag = bGetFlag;
	}
	
	public static void setSecondRewardGet(boolean bGetFlag)
	{
		bSecondRewardGetFlag = bGetFlag;
	}
	
	private void sendPowerRewardNotify(Context context, int sendTime) {
		int sdkVersion = Build.VERSION.SDK_INT;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		_notifyBuilder = new Notification.Builder(context);
		Intent intent = new Intent(context, AppActivity.class);
		intent.setFlags(Notification.FLAG_AUTO_CANCEL);
		// Request code and notification id both use R.string.app_name. A later notice replaces the
		// earlier one, and FLAG_UPDATE_CURRENT reuses the same PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, R.string.app_name, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		_notifyBuilder.setContentIntent(contentIntent);
		// 设置通知小ICON
		_notifyBuilder.setSmallIcon(R.drawable.icon);
		// 设置通知大ICON会显示在左侧
		_notifyBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
		// 在顶部状态栏中的提示信息
		_notifyBuilder.setTicker(context.getString(R.string.notify_ticker));
		// 点击通知后不自动消失
		_notifyBuilder.setAutoCancel(false);
		_notifyBuilder.setContentTitle(context.getString(R.string.notify_title));
		_notifyBuilder.setContentText(context.getString(R.string.notify_content));
		Notification note;
		// Builder.build() exists from API 16. getNotification is the older equivalent.
		if (sdkVersion >= 16) {
			 note = _notifyBuilder.build();
		}else{
			note = _notifyBuilder.getNotification();
		}
		notificationManager.notify(R.string.app_name, note);
	}

}
