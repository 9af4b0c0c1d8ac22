/*
 * A started service that shows the floating ball on each start command; on the first start it
 * fetches FloatBarManager using BeeManager.currentActivity as the context.
 */
package com.ralnorix.jz.floatbar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.BeeManager;

public class BeeFloatBarService extends Service {

	private static String TAG = BeeFloatBarService.class.getName();
	
	private FloatBarManager floatBarManager = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BeeLog.debug(TAG, "BeeFloatBarService onStartCommand");
		if(floatBarManager==null){
			floatBarManager = FloatBarManager.getInstance(BeeManager.currentActivity);
		}
		floatBarManager.showFloatBar();
		
		// Not sticky, so the system does not recreate the service after killing it; onBind returns
		// null, so it cannot be bound.
		return START_NOT_STICKY;
	}
}
