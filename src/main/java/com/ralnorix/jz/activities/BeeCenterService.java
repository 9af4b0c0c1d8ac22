/*
 * Shows a small welcome banner as an overlay window each time the service is started with a
 * notification extra. onCreate inflates the banner view once; each onStartCommand fills its text,
 * attaches it to the WindowManager and reschedules a DelayedRunner built around a
 * FloatViewRemover. The firstShow flag, shared with the static hideFloat, records whether the view
 * is currently detached, so the next start knows whether it must remove the view before adding it
 * again.
 */
package com.ralnorix.jz.activities;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnorix.jz.platform.BeeNotificationEntry;
import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.DelayedRunner;
import com.ralnorix.jz.utils.DensityUtils;
import com.ralnorix.jz.utils.ResourceUtil;

public class BeeCenterService extends Service {
	public static final String TAG = BeeCenterService.class.getName();
	private LayoutInflater layoutInflater;
	private WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	View notificationView;
	private TextView textView;

	private LocalBinder binder = new LocalBinder(this);
	private boolean quickLogin = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		BeeLog.verbose(TAG, "BeeCenterService is created............");
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The banner view is created only here and reused on every start; later starts only change
		// its text and its window attachment.
		notificationView = layoutInflater.inflate(ResourceUtil.getLayoutId(this,"bee_notification_layout"), null);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {
			Bundle data = intent.getExtras();
			if (data != null) {
				BeeNotificationEntry notification = (BeeNotificationEntry) data
						.getParcelable("notification");
				quickLogin = data.getBoolean("quicklogin");
				// The banner is 230 by 60 dp, converted to pixels for this device, drawn as a
				// translucent system overlay that never takes key focus.
				layoutParams = new WindowManager.LayoutParams(
						DensityUtils.dipToPx(this, 230),
						DensityUtils.dipToPx(this, 60),
						WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						PixelFormat.TRANSLUCENT);

				layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				textView = (TextView) notificationView
						.findViewById(ResourceUtil.getViewId(this,"notifi_text"));

				String welcomeText = null;
				// Only type 2000 produces text: the quicklogin extra picks the welcome-back string
				// instead of the plain welcome string, and either is appended after the
				// notification's parameter string.
				switch (notification.getType()) {
				// 2000: user login notification
				case 2000:
					if(quickLogin){
						welcomeText = notification.getParamStr()
								+ getString(ResourceUtil.getStringId(this,
										"tip_service_center_welcome_back"));
					}else{
						welcomeText = notification.getParamStr()
								+ getString(ResourceUtil.getStringId(this,
										"tip_service_center_welcome"));
					}
					
					break;
				}
				textView.setText(welcomeText);

				// Adding a view that is already attached throws, so once the banner is showing it
				// is removed and re-added, which also applies the new layout params.
				if (firstShow) {
					windowManager.addView(notificationView, layoutParams);
					firstShow = false;
				} else {
					windowManager.removeView(notificationView);
					windowManager.addView(notificationView, layoutParams);
					firstShow = false;
				}

				// The callback and runner are created once and kept, so every later start
				// reschedules the same runner.
				if (null == this.notificationCallback) {
					notificationCallback = new FloatViewRemover(this);
				}

				if (null == this.notifier) {
					notifier = new DelayedRunner(notificationCallback);
				}

				notifier.scheduleTimeout();
				return START_NOT_STICKY;
			}
		}

		// Reached only when the intent or its extras are null; nothing is shown in that case.
		return -1;
	}

	DelayedRunner notifier;
	private FloatViewRemover notificationCallback;
	/**
	 * Starts true because nothing is attached yet; each addView sets it false and hideFloat sets
	 * it back to true.
	 */
	boolean firstShow = true;

	// the welcome view was removed from the window: the next start adds it again
	static void hideFloat(BeeCenterService service) {
		service.firstShow = true;
	}
}
