package com.ralnorix.jz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.melvetro.unisdk.base.UniSdkOpenApi;
import com.tencent.bugly.crashreport.CrashReport;
import com.utils.FGCodeContent;
import com.utils.UniSDKUitls;
import com.utils.UpdateVersionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{

	/**
	 * File looked up under files/library for a downloaded native library. It must match the file
	 * that loadLibrary("cocos2dcpp") resolves to.
	 */
	private String cocos2dxSoName = "libcocos2dcpp.so";

	/**
	 * Handler code for re-hiding the system bars. It must differ from 100, which the handler
	 * treats as finish.
	 */
	private final int HANDLER_FLAG_HIDE_VIRTUALKEY  = 999;
	
	/**
	 * This is a field, not a local, so every recursive deleteDirectory call overwrites it. Each
	 * caller reads it right after its child returns.
	 */
	private boolean deleteFileFlag;

	private int instanceCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Crash reporting is set up first so that failures while loading the native library below
		// are captured.
		initBugly("YOUR_BUGLY_APP_ID", false); 
		
		// The count lives in a singleton that outlives this activity. A second instance runs only
		// the base onCreate and is finished from onResume via message 100.
		UpdateVersionUtils.GetInstance().mainActivityCount++;
		instanceCount = UpdateVersionUtils.GetInstance().mainActivityCount;
		Log.i("FG", "onCreate mainActivityCount ==" + UpdateVersionUtils.GetInstance().mainActivityCount);
		if(instanceCount > 1){
			super.onCreate(savedInstanceState);
		}else{

			// The SDK, the service and the version check start only for the first instance.
			UniSdkOpenApi.GetInstance().onCreateGame(this);
			startService( new Intent(this, FGService.class));
			UpdateVersionUtils.GetInstance().setCrtActivity(this);
			UpdateVersionUtils.GetInstance().initCheckVersion();
			Bundle bundle = getIntent().getExtras();
			initChannelParams();

			// 得到新版本库的path
			String libPath = this.getFilesDir().getAbsolutePath() + File.separator + "library";
			String soPath = libPath + File.separator + cocos2dxSoName;
			// With extras present, the update flag only changes logging and the toast. Both
			// branches load the downloaded library if the file exists and fall back to the
			// packaged one.
			if (bundle != null)
			{ // 更新平台版本 - 加载新的cocos2d库
				Log.i("FG", "has bundle.");
				boolean updateFlag = bundle.getBoolean("update");
				Log.i("FG", "updateFlag = " + updateFlag);
				if (updateFlag) 
				{
					Log.i("FG", "AppActivity update flag == true");
					File soFile = new File(soPath);
					if(soFile.exists())
					{
						Log.i("FG", "updateFlag soFile.exists");
						System.load(soPath);
					}
					else 
					{
						Toast.makeText(this, "最新so文件读取错误", Toast.LENGTH_LONG).show();
						Log.e("FG", "最新so文件读取错误 , so文件路径不存在");
						System.loadLibrary("cocos2dcpp");
					}
				}
				else {
					File soFile = new File(soPath);
					if(soFile.exists())
					{
						System.load(soPath);
					}
					else 
					{
						System.loadLibrary("cocos2dcpp");
					}
				}
			}
			else
			{ // 非更新平台版本
				Log.i("FG", "has no bundle.");
				UpdateVersionUtils.GetInstance().setCrtActivity(this);
				String localVer = UpdateVersionUtils.GetInstance().getLocalVersion();
				String packageVer = UpdateVersionUtils.GetInstance().getPackageVersion();
				// A null or empty package version always selects the packaged library and ignores
				// any downloaded file.
				if(packageVer == null ||packageVer.equals(""))
				{
					Log.i("FG", "has no bundle. load cocos2dcpp 111");
					System.loadLibrary("cocos2dcpp");
				}
				else if(localVer == null ||packageVer == null ||localVer.equals("") ||packageVer.equals(""))
				{
				}
				else 
				{
					if (localVer.equals(packageVer))  // 没更新，检查是否有本地更新（热更新）
					{
						File soFile = new File(soPath);
						if(soFile.exists())
						{
							System.load(soPath);
						}
						else 
						{
							Log.i("FG", "has no bundle. load cocos2dcpp 222");
							System.loadLibrary("cocos2dcpp");
						}
					}
					else 
					{ // 整包升级
						// A true result selects the packaged library even when a downloaded one
						// exists.
						boolean updateFlag =  UpdateVersionUtils.GetInstance().checkWholeUpdateStatus(localVer, packageVer);
						if(!updateFlag) //没更新
						{
							File soFile = new File(soPath);
							if(soFile.exists())
							{
								Log.i("FG", "updateFlag = false , load new lib");
								System.load(soPath);
							}
							else 
							{
								Log.i("FG", "has no bundle. load cocos2dcpp 333");
								System.loadLibrary("cocos2dcpp");
							}
						}
						else
						{
							Log.i("FG", "has no bundle. load cocos2dcpp 444");
							System.loadLibrary("cocos2dcpp");
						}
					}
				}					
			}

			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The native library is chosen and loaded before super.onCreate, so the engine's code
			// is present when the base activity initialises.
			super.onCreate(savedInstanceState);
			setHideVirtualKey();
			// Any visibility change, such as bars revealed by a swipe, re-hides them after 3000
			// ms.
			this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					mHandler.sendEmptyMessageDelayed(HANDLER_FLAG_HIDE_VIRTUALKEY, 3000);
				}
			});
		}
	}

	/**
	 * Reads the process name from /proc/<pid>/cmdline and returns null on any failure. trim also
	 * drops the NUL padding, since it strips every char up to U+0020.
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {	
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();		
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}			
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}		
		return null;
    }
	

	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Log.i("FG", "Cocos2dxGLSurfaceView onCreateView()");
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 colour, no alpha, 16-bit depth buffer, 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	private void initChannelParams() {
		JniInterface.setChannel(FGCodeContent.FG_CHANNEL_UNISDK);
		JniInterface.setActivityContext(this);
	}
	
	protected void onStart() {
		super.onStart();
		// Only the first instance forwards start, stop, resume and destroy to the SDK. Restart, pause
		// and the other callbacks below forward for every instance.
		if(instanceCount <= 1){
			Log.i("FG", "onStart");
			UniSdkOpenApi.GetInstance().onStartGame(this);
		}
	}
	
	protected void onRestart() {
		super.onRestart();
		Log.i("FG", "onRestart");
		UniSdkOpenApi.GetInstance().onRestartGame(this);
	}
	
	protected void onStop() {
		Log.i("FG", "APPActivity onStop");
		super.onStop();
		if(instanceCount <= 1){
			Log.i("FG", "onStop");
			UniSdkOpenApi.GetInstance().onStopGame(this);
		}
	}
	
	protected void onDestroy() {
		Log.i("FG", "APPActivity onDestroy");
		super.onDestroy();
		if(instanceCount <= 1){
			Log.i("FG", "onDestroy");
			UniSdkOpenApi.GetInstance().onDestroy(this);
		}
	}
	
	protected void onPause() {
		Log.i("FG", "APPActivity onPause");
		super.onPause();
		Log.i("FG", "onPause");
		UniSdkOpenApi.GetInstance().onPauseGame(this);
	}

	protected void onResume() {
		Log.i("FG", "APPActivity onResume " + this.toString());
		super.onResume();
		if(instanceCount > 1){
			// Duplicate instance: message 100 makes the handler finish it, leaving the first one
			// running.
			mHandler.sendEmptyMessage(100);
			
		}else{
			Log.i("FG", "onResume");
			UniSdkOpenApi.GetInstance().onResumeGame(this);
			
		}
	}
	
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Log.i("FG", "onSaveInstanceState");
		UniSdkOpenApi.GetInstance().onSaveInstanceState(savedInstanceState);
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("FG", "onNewIntent");
		UniSdkOpenApi.GetInstance().onNewIntent(this, intent);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("FG", "onConfigurationChanged");
		UniSdkOpenApi.GetInstance().onConfigurationChanged(newConfig);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("FG", "onActivityResult");
		UniSdkOpenApi.GetInstance().onActivityResult(this, requestCode, resultCode, data, UniSDKUitls.GetInstance().getGameData());
	}

	private void initBugly(String appId, boolean openDebug) {
		// 获取当前包名
		Context context = getApplicationContext();
		String packageName = context.getPackageName();
		// 获取当前进程名
		String processName = getProcessName(android.os.Process.myPid());
		// 设置是否为上报进程
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// A null name (unreadable /proc) counts as the main process, so reports still upload.
		if (processName == null || processName.equals(packageName)){
			strategy.setUploadProcess(true);
	    }
		else {
			strategy.setUploadProcess(false);
	    }
		// 初始化Bugly
		CrashReport.initCrashReport(context, appId, openDebug, strategy);
	}

	/**
	 * Returns 0 if the package lookup fails.
	 */
	public static int getVersionCode(Context context)
	{
		int versioncode = 0;
		try
		{
			PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versioncode=pi.versionCode;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versioncode;
	}

	/**
	 * commit writes synchronously, under key versionCode in FGShared.
	 */
	private void updateSharedPreferencesVersionCode(String versionStr) 
	{
		Log.i("FG", "new versionCode == " + versionStr);
		SharedPreferences preferences = getSharedPreferences("FGShared",  MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("versionCode", versionStr);
		editor.commit();
	}

	/**
	 * Takes a full path, unlike Context.deleteFile, which takes a name inside the app's files
	 * directory.
	 */
	public boolean deleteFile(String filename)
	{
		File file = new File(filename);
		if(file.isFile() && file.exists()) 
		{
			file.delete();
			return true;
		}
		return false;
	}

	/**
	 * Depth-first delete. It stops at the first child that fails and then keeps the directory.
	 * Returns false for a missing path or a plain file.
	 */
	private boolean deleteDirectory(String filePath)
	{
		//如果filePath不以文件分隔符结尾，自动添加文件分隔符   
		if(!filePath.endsWith(File.separator)){
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		if(!dirFile.exists() || !dirFile.isDirectory())
		{
			return false;
		}
		deleteFileFlag = true;
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) 
		{
			if (files[i].isFile())
			{
				deleteFileFlag = deleteFile(files[i].getAbsolutePath());
				if(!deleteFileFlag)
				{
					break;
				}
			}
			else
			{
				deleteFileFlag = deleteDirectory(files[i].getAbsolutePath());
				if (!deleteFileFlag) 
				{
					break;
				}
			}
		}

		if (!deleteFileFlag) 
		{
			return false;
		}
		//删除当前目录
		if (dirFile.delete()) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private String getLocalLibName()
	{
		// Returns an empty string, not null, when libName was never stored.
		SharedPreferences preferences = getSharedPreferences("FGShared", MODE_PRIVATE);
		return preferences.getString("libName", "");
	}
	
	private void registerAction(){
		Log.i("tiwei", "registerAction");
		IntentFilter filter = new IntentFilter();
       	filter.addAction(Intent.ACTION_TIME_TICK);
       	BroadcastReceiver receiver = new TimeTickReceiver();
        registerReceiver(receiver, filter);
	}
	
	/**
	 * Created while the activity is constructed on the UI thread, so it runs on the main looper.
	 * Code 100 finishes the activity; HANDLER_FLAG_HIDE_VIRTUALKEY re-hides the bars.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				finish();
			}else if(msg.what == HANDLER_FLAG_HIDE_VIRTUALKEY){
				setHideVirtualKey();
			}
		}
	};
	
	public void setHideVirtualKey(){
		int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		// IMMERSIVE_STICKY exists from API 19. Older releases only get LOW_PROFILE dimming.
		if (Build.VERSION.SDK_INT >= 19) {
			flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}else {
			flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		getWindow().getDecorView().setSystemUiVisibility(flag);
	}
	
	// 监听键盘返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		// Only the first Back press goes to the SDK exit flow, and Back is reported as handled.
		// Held-key repeats and other keys go to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Log.i("AppActivity", "onKeyDown_BackKey");
			UniSdkOpenApi.GetInstance().UniExit(UniSDKUitls.GetInstance().getGameData());
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
