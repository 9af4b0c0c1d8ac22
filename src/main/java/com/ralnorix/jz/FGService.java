package com.ralnorix.jz;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class FGService extends Service {

	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}
	
	@Override
	public void onCreate() 
	{
		Log.i("FG", "FGService onCreate..");
		super.onCreate();
	}
	
	@Override
	public void onDestroy() 
	{
		Log.i("FG", "FGService onDestroy.");
		// Destroying the service starts it again, so a stop only yields a new instance.
		stopForeground(true);
		Intent intent = new Intent();
		intent.setClass(this, FGService.class);
		startService(intent);
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.i("FG", "FGService onStartCommand..");
		// TIME_TICK reaches only receivers registered at runtime, hence registration here and not
		// in the manifest.
		registerAction();
		return super.onStartCommand(intent, 3, startId);
	}
	
	private void registerAction(){
		IntentFilter filter = new IntentFilter();
       	filter.addAction(Intent.ACTION_TIME_TICK);
       	BroadcastReceiver receiver = new TimeTickReceiver();
        registerReceiver(receiver, filter);
	}
}
