/*
 * Runs a startup update check before handing off to the game's main activity. After a delay it
 * either goes straight on, or parses a JSON version response held by a shared singleton into a
 * list of update entries for resource, library and base archives. Each entry is downloaded in turn
 * on a worker thread, resuming a partial file with a Range request, and verified by MD5. Once
 * every entry passes, all archives are unzipped on another thread into their target directories.
 * Worker threads never touch views: they post messages to mHandler, which starts each next step on
 * the main thread, so m_downloadedCount, m_updateEntryList and downLoadFileSize are state shared
 * between threads. Any failure shows a retry dialog that restarts the current entry, while a
 * whole-APK update instead hands a URL to a viewer app.
 */
package com.ralnorix.jz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnorix.wpjz.bee.R;
import com.utils.FGCodeContent;
import com.utils.UniSDKUitls;
import com.utils.UpdateEntry;
import com.utils.UpdateVersionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionActivity extends Activity {
	/**
	 * Log tag used by every Log call in this activity.
	 */
	private final String CUR_TAG = "CheckVersionActivity";

	/**
	 * Background image made visible by showDownloadTip once a download is about to start.
	 */
	private ImageView m_backgroundImage;
	/**
	 * Container of the update UI; hidden in onCreate and shown only when the singleton reports
	 * that the check has not finished yet.
	 */
	private RelativeLayout m_rootRelativeLayout;
	/**
	 * Splash image, visible during the initial 3-second delay and hidden when the update UI
	 * appears.
	 */
	private ImageView m_healthyImageView;
	/**
	 * Shows progress inside the current segment only, in the form built by
	 * getDownloadingTipString, not progress over the whole file.
	 */
	private TextView m_progressText;
	private TextView m_loadingText;
	/**
	 * Holds the percentage within the current segment from getDownloadingTipProgress, so it
	 * refills from 0 for each segment.
	 */
	private ProgressBar m_progressBar;

	//storage path
	private String m_rootFileDirPath;
	/**
	 * Cache directory for downloaded archives. initFilePath wipes and recreates it on each launch,
	 * so a partial file can only be resumed within the same run, for example after a retry.
	 */
	private String m_downloadDir;
	/**
	 * Target of resource archives. It is not cleared before unzipping, so files from the new
	 * archive overwrite same-named files and all others remain.
	 */
	private String m_resourceDir;
	/**
	 * Target of library archives. The unzip thread clears it before each library archive is
	 * extracted, so only the new library files remain.
	 */
	private String m_libraryDir;
	/**
	 * Target of base archives; like the resource directory, it is not cleared before unzipping.
	 */
	private String m_baseDir;

	/**
	 * Shared by all recursive deleteDirectory calls. Each call sets it to true, then overwrites it
	 * with each child's result, and the caller reads it right after the recursive call returns.
	 */
	private boolean m_deleteFileFlag;
	/**
	 * Set true when a download thread is started and false when the retry dialog is shown.
	 */
	private boolean m_startDownloadFlag;
	/**
	 * Set once the flow has moved on to the main activity after a parsed response. SHOW_FLASH_PAGE
	 * reads the singleton's copy of this flag, not this field.
	 */
	private boolean m_checkVersionFinished;

	//update version list
	private List<UpdateEntry> m_updateEntryList;
	/**
	 * Count of entries downloaded and MD5-verified so far. It doubles as the index of the next
	 * entry in m_updateEntryList, used by MSG_ID_DOWNLOAD_FINISH and by the retry button, and the
	 * unzip thread resets it to 0.
	 */
	private short m_downloadedCount;
	/**
	 * Set to 1 for a resource-only response and 2 for resource plus library; a base entry is not
	 * counted here.
	 */
	private short m_updateListCount;

	/**
	 * base vesion info
	 */
	private int m_baseUp;
	/**
	 * Base archive metadata, filled only when the response has baseup == 2.
	 */
	private long m_baseSize;
	/**
	 * Written to version_base_file after a successful unzip of a base entry.
	 */
	private String m_baseVer = "";
	private String m_baseMd5 = "";
	private String m_baseFile = "";

	//resource info
	private String m_resNewVersionStr;
	/**
	 * Resource archive metadata from data.res, copied into the resource UpdateEntry.
	 */
	private String m_resMd5 = "";
	private long m_resFileSize;
	private String m_resFileName = "";

	//library info
	private String m_libMd5 = "";
	/**
	 * Library archive metadata from data.lib, filled only for update code 4.
	 */
	private long m_libFileSize;
	private String m_libFileName = "";

	//connectivity manager
	private ConnectivityManager m_connectivityManager;
	/**
	 * Refreshed by initNetworkState, getNetworkStatus and networkReceiver; checkNetworkEnabled
	 * reads whatever was stored last.
	 */
	private NetworkInfo m_mobNetInfo;
	private NetworkInfo m_wifiNetInfo;

	/**
	 * One of the FGCodeContent NETWORK_STATE_* values set by initNetworkState; networkReceiver
	 * compares against it to log a lost connection.
	 */
	private int m_networkState;
	/**
	 * Also passed as arg1 of the MSG_ID_DOWNLOAD_FINISH message.
	 */
	private int m_downloadType; // 0:nothing to update 21:wholeApk 22:resource 23:library 25:base 24:res & lib
	/**
	 * Volatile so the download thread sees writes from the main thread. onDestroy, showRetryDialog
	 * and download errors clear it, which ends the read loop without posting a finish message.
	 */
	private volatile boolean threadFlag;


	//the suffix name of downloading zip file
	private String downZipFileName;
	//file size have downloaded，beyond the breakpoint need to start calculating from.
	private volatile long downLoadFileSize;
	//total size of the file being downloaded
	private long fileSize;
	//count of progress fragments of the current file
	private int downloadCount;
	//the file's currently downloading file fragment id
	private int downloadCurrNum;
	//message to show the flash page
	private final static int SHOW_FLASH_PAGE = 1230;
	private String localVersionCodeMian;
	private String localVersionCodeBranch;
	private String downLibFileName;
	private String downloadReqFileName;
	//mb unit
	private static final long mbUnit = 1024L * 1024L;
	//unit progressing
	private static final long PROGRESS_UNIT = 2 * 1024L * 1024L;
	/**
	 * Segment size in MB printed as the denominator in the progress text; it matches
	 * PROGRESS_UNIT, which is 2 MB.
	 */
	private static final long PROGRESS_UNIT_RATE = 2L;

	/**
	 * message status
	 */
	//check versions
	private static final int MSG_ID_CHECK_VERSION = 0;
	//begin to download
	private static final int MSG_ID_DOWNLOAD_START = 1;
	//downloading
	private static final int MSG_ID_DOWNLOAD_NOTIFY = 2;
	//download finished
	private static final int MSG_ID_DOWNLOAD_FINISH = 3;
	//checking version resonse
	private static final int MSG_ID_VERSION_RESULT = 4;
	//decompression done
	private static final int MSG_ID_UNZIP_DONE = 5;
	//begin to decompression
	private static final int MSG_ID_UNZIP_BEGIN = 6;
	//decompression failed
	private static final int MSG_ID_UNZIP_FAILED = 7;
	//network exception
	private static final int MSG_ID_NETWORK_EXCEPTION = 101;
	/**
	 * Scales both the file size and the downloaded byte count before they are split into 2 MB
	 * segments. For example, a 10 MB file counts as 6 MB, which gives 3 segments.
	 */
	private float mScaleParam = 0.6f;
	//receive message then do process
	private Handler mHandler = new Handler() {
		// Runs on the main thread, since the handler is created during activity construction.
		// Every UI update and every next step of the flow goes through here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Fires 3 seconds after onCreate. It sets up the directories, wiping the download
				// cache, and registers this activity with the singleton so that gotoMainActivity
				// can later finish it.
				case SHOW_FLASH_PAGE:{
					initFilePath();
					UpdateVersionUtils.GetInstance().setUpdateActivity(CheckVersionActivity.this);
					//first startup, need to check version first
					if(!UpdateVersionUtils.GetInstance().isCheckVersionFinished()) {
						m_rootRelativeLayout.setVisibility(View.VISIBLE);
						m_healthyImageView.setVisibility(View.INVISIBLE);
						// Parses the response already stored in the singleton instead of sending a
						// new request.
						handleCheckVersionResponse(UpdateVersionUtils.GetInstance().getCheckVersionResult()); // 本地升级
					}
					//finished，need to switch activity
					else {
						// A check already completed in this process, so the update UI is skipped.
						gotoMainActivity(false);
					}
				}
				break;
				case MSG_ID_CHECK_VERSION:{
					Log.i(CUR_TAG,"gotoMainActivity from handleMessage MSG_ID_CHECK_VERSION");
					// Posted by sendCheckVersionRequest from its worker thread; a null or empty
					// body goes straight to the main activity.
					String strResult = (String)msg.obj;
					Log.i(CUR_TAG, "strResult = " + strResult);
					if (strResult == null || strResult.equals("")) {
						gotoMainActivity(false);
					}
					else {
						handleCheckVersionResponse(strResult);
					}
				}
				break;
				case MSG_ID_DOWNLOAD_START: {

				}
				break;
				// Posted once per 4 KB chunk read. getDownloadingTipString and
				// getDownloadingTipProgress read downloadCurrNum before getFilesCountString
				// recomputes it, so they use the value from the previous notification.
				case MSG_ID_DOWNLOAD_NOTIFY: {
					m_progressText.setVisibility(View.VISIBLE);
					m_progressText.setText(getDownloadingTipString());

					m_progressBar.setVisibility(View.VISIBLE);
					m_progressBar.setProgress(getDownloadingTipProgress());

					m_loadingText.setText("正在下载更新包 " + getFilesCountString());
				}
				break;
				case MSG_ID_DOWNLOAD_FINISH: {
					Log.i(CUR_TAG, "MSG_ID_DOWNLOAD_FINISH");
					// Resetting to 0 makes the next startDownloadThread hide the progress views
					// until new bytes arrive.
					downLoadFileSize = 0;
					String strZipFile = (String)msg.obj;
					// The file name in msg.obj is the last URL path segment, which matches the
					// entry name because every download URL is built as a prefix plus that name.
					UpdateEntry entry = getUpdateEntryByName(strZipFile);
					File downloadedFile = new File(m_downloadDir + File.separator + strZipFile);
					// getMd5String yields lowercase hex, or null when hashing fails. The
					// case-sensitive equals below therefore only passes for a lowercase md5 from
					// the server, and a null hash always counts as a mismatch.
					String md5Str = getMd5String(downloadedFile);
					//md5 check
					Log.i(CUR_TAG, "file md5 == " + md5Str + ", file name = " + strZipFile);
					if(!entry.getFileMd5().equals(md5Str)){
						Log.i(CUR_TAG, "md5 compare failed.");
						// Deleting the corrupt file makes the retry start again from byte 0
						// instead of resuming after bad data.
						if (downloadedFile.exists()) {
							downloadedFile.delete();
						}
						showRetryDialog("文件校验失败,请重试");
						return;
					}
					else {
						//md5 check pass，whether download finished or not
						m_downloadedCount++;
						// Example with resource and library entries: after the first pass the
						// count is 1, which is below 2, so the entry at index 1 downloads next.
						// After the second pass the count is 2, which equals the size, so
						// unzipping begins.
						boolean remainTaskFlag = m_downloadedCount < m_updateEntryList.size();
						if (!remainTaskFlag) {
							Message message = new Message();
							message.obj = strZipFile;
							message.what = MSG_ID_UNZIP_BEGIN;
							// Unzipping is started 200 ms later through the handler itself.
							sendMessageDelayed(message, 200);
						}
						else {
							UpdateEntry nextEntry = m_updateEntryList.get(m_downloadedCount);
							Log.i(CUR_TAG, "case MSG_ID_DOWNLOAD_FINISH: ready to download");
							if (nextEntry != null) {
								startDownloadThread(nextEntry.getFileType(), nextEntry.getFileName());
							}
						}
					}
				}
				break;
				case MSG_ID_VERSION_RESULT: {

				}
				break;
				case MSG_ID_UNZIP_BEGIN: {
					m_loadingText.setText("正在加载");
					// Extraction runs off the main thread. unZip is placed before && so that every
					// archive is still extracted after an earlier one failed; any single failure
					// still makes the overall result false.
					new Thread() {
						public void run() {
							boolean unzipped = true;
							for (UpdateEntry entry : m_updateEntryList) {
								if (entry != null) {
									Log.i(CUR_TAG, "donwload finish unzip lib. ");
									if (entry.getFileType() == FGCodeContent.DOWNLOAD_TYPE_RESOURCE) {
										String upZipDirPath = m_downloadDir + File.separator + entry.getFileName();
										Log.i(CUR_TAG, "DOWNLOAD_TYPE_RESOURCE, upZipDirPath = " + upZipDirPath);
										unzipped = unZip(upZipDirPath, m_resourceDir) && unzipped;
									}
									else if (entry.getFileType() == FGCodeContent.DOWNLOAD_TYPE_LIB) {
										String upZipDirPath = m_downloadDir + File.separator + entry.getFileName();
										Log.i(CUR_TAG, "DOWNLOAD_TYPE_LIB, upZipDirPath = " + upZipDirPath);
										// Clears the library directory so that no files from an
										// older library remain beside the new ones.
										deleteDirectory(m_libraryDir);
										unzipped = unZip(upZipDirPath, m_libraryDir) && unzipped;
									}
									else if (entry.getFileType() == FGCodeContent.DOWNLOAD_TYPE_BASE) {
										String upZipDirPath = m_downloadDir + File.separator + entry.getFileName();
										Log.i(CUR_TAG, "DOWNLOAD_TYPE_BASE, upZipDirPath = " + upZipDirPath);
										unzipped = unZip(upZipDirPath, m_baseDir) && unzipped;
									}
								}
							}
							// Reset to 0 so that a retry after a failed unzip starts again at the
							// first entry. unZip deletes each archive even on failure, so all of
							// them must be fetched again.
							m_downloadedCount = 0;
							if (!unzipped) {
								// Posted from the worker thread so that the dialog is shown on the
								// main thread.
								mHandler.sendEmptyMessage(MSG_ID_UNZIP_FAILED);
								return;
							}
							mHandler.sendEmptyMessage(MSG_ID_UNZIP_DONE);
						}
					}.start();
				}
				break;
				case MSG_ID_UNZIP_DONE: {
					Log.i(CUR_TAG, "coming into MSG_ID_UNZIP_DONE");
					// Version files are written only after every archive has been extracted. A
					// library entry writes no version of its own: code 4 always includes a
					// resource entry, which records m_resNewVersionStr.
					for (UpdateEntry entry : m_updateEntryList) {
						if (entry.getFileType() == FGCodeContent.DOWNLOAD_TYPE_RESOURCE) {
							UpdateVersionUtils.GetInstance().reqVersionString = m_resNewVersionStr;
							updateLocalVersionCode(m_resNewVersionStr);
						}
						else if (entry.getFileType() == FGCodeContent.DOWNLOAD_TYPE_BASE) {
							Log.i(CUR_TAG, "MSG_ID_UNZIP_DONE m_baseVer = " + m_baseVer);
							if (m_baseVer != null) {
								updateBaseVersionCode(m_baseVer);
							}
						}
					}
					// Marking the check finished in the singleton makes any later SHOW_FLASH_PAGE
					// skip straight to the main activity.
					m_updateEntryList.clear();
					gotoMainActivity(true);
					m_checkVersionFinished = true;
					UpdateVersionUtils.GetInstance().setCheckVersionFinished(true);
				}
				break;
				case MSG_ID_NETWORK_EXCEPTION: {
					Log.i(CUR_TAG, "downloading catch io exception...");
					// Posted by downloadNewLib after an I/O failure; the retry restarts the same
					// entry and resumes its partial file.
					showRetryDialog("网络不稳定,请重试");
				}
				break;
				case MSG_ID_UNZIP_FAILED: {
					// Posted by the unzip thread when any archive failed to extract.
					showRetryDialog("解压失败,请重试");
				}
				break;
			}
		}
	};
	/**
	 * At most one retry dialog exists at a time; showRetryDialog cancels the previous one before
	 * building a new one.
	 */
	private AlertDialog m_Retryalert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(CUR_TAG, "CheckVersionAvtivity onCreate");
		super.onCreate(savedInstanceState);
		// Every view looked up below must exist in this layout, because each one is dereferenced
		// right away or later by the handler.
		setContentView(R.layout.check_version);
		
		m_backgroundImage = (ImageView)findViewById(R.id.check_version_bg);
		m_progressText = (TextView)findViewById(R.id.progress_text);
		m_loadingText = (TextView)findViewById(R.id.loading_text);
		m_loadingText.setText("检查新版本");
		m_progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		m_progressBar.setProgress(0);
		
		m_rootRelativeLayout = (RelativeLayout)findViewById(R.id.check_layout);
		// Stays hidden while the splash shows; SHOW_FLASH_PAGE makes it visible only when an
		// update check is still pending.
		m_rootRelativeLayout.setVisibility(View.INVISIBLE);
		
		m_healthyImageView = (ImageView)findViewById(R.id.bg_image);

		m_healthyImageView.setVisibility(View.VISIBLE);
		
		// The 3-second delay keeps the splash on screen before SHOW_FLASH_PAGE chooses between the
		// update UI and the main activity.
		mHandler.sendEmptyMessageDelayed(SHOW_FLASH_PAGE, 3000);
	}
	
	/**
	 * Builds four directories under the app's internal files directory and stores their paths in
	 * fields that the download, unzip and delete steps all use. It must run before any of them.
	 */
	private void initFilePath() {
		// 使用应用程序目录
		m_rootFileDirPath = getFilesDir().getAbsolutePath();
		//init cache dir
		m_downloadDir = m_rootFileDirPath + File.separator + "download";
		Log.i(CUR_TAG, "m_downloadDir = " + m_downloadDir);
		File downloadDirFile = new File(m_downloadDir);
		if(!downloadDirFile.exists()) {
			// mkdir is enough because the parent is getFilesDir, which the platform creates.
			downloadDirFile.mkdir();
		}
		else {
			//if already exist, need to clear first and recreate
			deleteDirectory(downloadDirFile.getAbsolutePath());
			downloadDirFile.mkdir();
		}
		
		//resource path
		m_resourceDir = m_rootFileDirPath + File.separator + "package";
		Log.i(CUR_TAG, "m_resourceDir = " + m_resourceDir);
		File resDirFile = new File(m_resourceDir);
		if(!resDirFile.exists()) {
			resDirFile.mkdir();
		}
		
		//library path
		m_libraryDir = m_rootFileDirPath + File.separator + "library";
		Log.i(CUR_TAG, "m_libraryDir = " + m_libraryDir);
		File libDirFile = new File(m_libraryDir);
		if(!libDirFile.exists()) {
			libDirFile.mkdir();
		}
		//base path
		m_baseDir = m_rootFileDirPath + File.separator + "base";
		Log.i(CUR_TAG, "m_baseDir = " + m_baseDir);
		File baseDirFile = new File(m_baseDir);
		if(!baseDirFile.exists()) {
			baseDirFile.mkdir();
		}
	}

	@Override
	protected void onResume() {
		Log.i(CUR_TAG, "CheckVersionAvtivity onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.i(CUR_TAG, "CheckVersionAvtivity onStop");
		super.onStop();
	}

	@Override
	protected void onPause() {
		Log.i(CUR_TAG, "CheckVersionAvtivity onPause");
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		Log.i(CUR_TAG, "CheckVersionAvtivity onDestroy");
		// Clearing the flag makes a running download loop stop at its next chunk.
		threadFlag = false;
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(CUR_TAG, "CheckVersionAvtivity onNewIntent");
		super.onNewIntent(intent);
	}
	
	private void initChannelParams() {
		JniInterface.Init();
	}

	//turn to game's main page
	private void gotoMainActivity(boolean updateFlag) {
		Log.i(CUR_TAG, "gotoMainActivity(updateFlag: " + updateFlag + ")");
		//结束当前activity，替换游戏开始
		UpdateVersionUtils.GetInstance().getUpdateActivity().finish();
		UpdateVersionUtils.GetInstance().setUpdateActivity(null);


		//begin main game
		final Intent intent = new Intent(CheckVersionActivity.this, AppActivity.class);
		// Both extras are added only after a completed update, for example update=true and
		// nologo=true after MSG_ID_UNZIP_DONE.
		if (updateFlag) {
			intent.putExtra("update", updateFlag);
			intent.putExtra("nologo", true);
		}

		// When the channel id equals that particular channel constant and the SDK switch is on,
		// SDK initialization is skipped here. In every other case initSdk runs with the
		// singleton's current activity before the main activity starts.
		if (FGCodeContent.SDK_CHANNEL_PPTV.equals(UniSDKUitls.GetInstance().getOpId(UpdateVersionUtils.GetInstance().getCrtActivity())) && 
			UniSDKUitls.GetInstance().isSwtich()) {
			Log.i(CUR_TAG, "PPTV切换处理，switch= " + UniSDKUitls.GetInstance().isSwtich());

		}
		else {
			UniSDKUitls.GetInstance().initSdk(UpdateVersionUtils.GetInstance().getCrtActivity());
			Log.i(CUR_TAG, "switch= " + UniSDKUitls.GetInstance().isSwtich());
		}
		
		startActivity(intent);	
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Reads version_package_file completely and returns its trimmed text, or "" when the file is
	 * missing or a read fails. It decodes with the platform default charset, while the writer uses
	 * UTF-8, and the two agree for ASCII version strings.
	 */
	private String getPackageVersion() {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		String packageVersion = "";
		
		try {
			fis = openFileInput("version_package_file");
			byte[] buf = new byte[512];
			baos = new ByteArrayOutputStream();
			int len;
			while ((len = fis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			fis.close();
			baos.close();
			packageVersion = new String(baos.toByteArray()).trim();
		}
		catch (FileNotFoundException e) {
			//if file not exist, that means the first time to player
			Log.i(CUR_TAG, "version file not found. maybe the version is the latest.");
			packageVersion = "";
		} catch (IOException e) {
			e.printStackTrace();
		}
		return packageVersion;
	}
	
	/**
	 * MODE_PRIVATE replaces the previous content, so the file always holds only the latest version
	 * string.
	 */
	private void updatePackageVersionCode(String versionCode) {
		Log.i(CUR_TAG, "new package versionCode == " + versionCode);
		try {
			FileOutputStream fos = openFileOutput("version_package_file", Context.MODE_PRIVATE);
			byte[] versionData = versionCode.getBytes("UTF-8");
			fos.write(versionData);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	//get local resource version
	private String getLocalVersion() {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		String localVerString = "";
		
		try {
			fis = openFileInput("version_file");
			byte[] buf = new byte[512];
			baos = new ByteArrayOutputStream();
			int len;
			while ((len = fis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			fis.close();
			baos.close();
			localVerString = new String(baos.toByteArray()).trim();
		}
		catch (FileNotFoundException e) {
			//if file not exist, that means the first time to player
			Log.i(CUR_TAG, "version file not found. maybe the version is the latest.");
			return getAppVersionName();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (localVerString.equals("")) {
			localVerString = getAppVersionName();
		}

		return localVerString;
	}
	
	private void updateLocalVersionCode(String versionCode) {
		Log.i(CUR_TAG, "new versionCode == " + versionCode);
		try {
			FileOutputStream fos = openFileOutput("version_file", Context.MODE_PRIVATE);
			byte[] versionData = versionCode.getBytes("UTF-8");
			fos.write(versionData);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Returns null when the package lookup throws, and callers then use that null as a version
	 * string.
	 */
	private String getAppVersionName() {
		String versionName = null;
		try {
			PackageManager packManager = getPackageManager();
			PackageInfo packageInfo = packManager.getPackageInfo(getPackageName(),  0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	//get base version
	private String getBaseVersionCode() {
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		String baseVerString = "";
		
		try {
			fis = openFileInput("version_base_file");
			byte[] buf = new byte[512];
			baos = new ByteArrayOutputStream();
			int len;
			while ((len = fis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			fis.close();
			baos.close();
			baseVerString = new String(baos.toByteArray()).trim();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Log.i(CUR_TAG, "getBaseVersionCode() = " + baseVerString);
		return baseVerString;
	}
	
	//update base version
	private void updateBaseVersionCode(String versionCode) {
		Log.i(CUR_TAG, "updateBaseVersionCode(versionCode: " + versionCode + ")");
		try {
			FileOutputStream fos = openFileOutput("version_base_file", Context.MODE_PRIVATE);
			byte[] versionData = versionCode.getBytes("UTF-8");
			fos.write(versionData);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	/**
	 * Chooses the version to report. With no stored package version (first launch) it reports the
	 * APK's versionName and stores it. When the stored value equals versionName, that version is
	 * reported and also written to version_file. Otherwise the stored resource version from
	 * getLocalVersion is reported.
	 */
	private void checkVersion() {
		String packageVersion = getPackageVersion();
		String versionString = null;
		if (packageVersion != null && !packageVersion.equals("")) {
			if (!packageVersion.equals(getAppVersionName())) {
				versionString = getLocalVersion();
			}
			else {
				versionString = getAppVersionName();
				updatePackageVersionCode(versionString);
				updateLocalVersionCode(versionString);
			}
		}
		else {
			//first time to enter
			versionString = getAppVersionName();
			updatePackageVersionCode(versionString);
			Log.i(CUR_TAG, "first time enter game.");
		}
		
		final String opid = UniSDKUitls.GetInstance().getOpId(this);
		
		final String baseVer;
		// Example: with no version_base_file the request carries base=0.0.0.
		if (getBaseVersionCode() == null || getBaseVersionCode().equals("")) {
			baseVer = "0.0.0";
		}
		else {
			baseVer = getBaseVersionCode();
		}
		
		Log.i(CUR_TAG, "checkversion localversion = " + versionString + "\nopid = " + opid + "\nbaseVer = " + baseVer);
		// The values are concatenated into the query as they are, so any value containing & or =
		// would split into extra parameters.
		final String suffixUrl = "?_c=patch&_f=android&ver=" + versionString + "&base=" + baseVer + "&opid=" + opid + "&device=" + JniInterface.getPhoneId();
		final String mainUrl = "https://update.example/json.php" + suffixUrl;

		//network exception prompt
		initNetworkState();
		boolean networkEnabled = checkNetworkEnabled();
		if (!networkEnabled) {
			// In the offline case, pressing OK finishes this activity and then ends the whole
			// process.
			showCommonDialog("网络不可用", new OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					CheckVersionActivity.this.finish();
					System.exit(0);
					arg0.dismiss();
				}
			});
		}
		else {
			//whether main update url can use or not
			new Thread(){
				public void run() {
					if (checkUrlEnabled(mainUrl, true)) {
						//main update url
						sendCheckVersionRequest(mainUrl);
					}
					else {
						String backUrl1 = "https://update.example/json.php" + suffixUrl;
						if (checkUrlEnabled(backUrl1, true)) {
							//first priority----main update url can not use, turn to first update url
							sendCheckVersionRequest(backUrl1);
						}
						else {
							String backUrl2 = "https://192.168.2.253/json.php" + suffixUrl;
							if (checkUrlEnabled(backUrl2, false)) {
								//second priority----first update url can not use, turn to second update url
								sendCheckVersionRequest(backUrl2);
							}
							else {
								Log.i(CUR_TAG, "检查更新URL不可用");
							}
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it.
	 */
	public void openURL(String url){
    	Intent it = new Intent();
    	Uri uri = Uri.parse(url);
    	it.setAction(Intent.ACTION_VIEW);
    	it.setData(uri);
    	startActivity(it);
	}

	//get the response of get method
	private void sendCheckVersionRequest(String requestUrl) {
		Log.i(CUR_TAG, "url = " + requestUrl);
		HttpGet getRequest = new HttpGet(requestUrl);
		try {
			HttpClient hClient = new DefaultHttpClient();  
			hClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			hClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
			HttpResponse response = hClient.execute(getRequest);  			
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(), "UTF-8"); 
				Log.i(CUR_TAG, "response result = " + result);
				//here receive json string
				if (result != null && !result.equals("")) {
					sendMessage(MSG_ID_CHECK_VERSION, result, 0);
				}
				else {
					Log.i(CUR_TAG, "gotoMainActivity from sendCheckVersionRequest()");
					gotoMainActivity(false);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			Log.i(CUR_TAG, "ConnectTimeoutException");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//parse json
	private void handleCheckVersionResponse(String result) {
		Log.i(CUR_TAG, "handleCheckVersionResponse(result = " + result + ")");
		// The list is reused and cleared so that parsing a second response cannot append duplicate
		// entries.
		if (m_updateEntryList != null) {
			m_updateEntryList.clear();
		}
		else {
			m_updateEntryList = new ArrayList<UpdateEntry>();
		}

		try {
			JSONObject baseJsonObject = new JSONObject(result);
			int retCode = baseJsonObject.getInt("ret");
			if (retCode != 0) {
				Log.i(CUR_TAG, "gotoMainActivity from handleCheckVersionResponse");
				gotoMainActivity(false);
				m_checkVersionFinished = true;
				UpdateVersionUtils.GetInstance().setCheckVersionFinished(true);


			}
			else {
				Log.i(CUR_TAG, "retCode != 0 gotoMainActivity from handleCheckVersionResponse");
				// For example, {"ret":0,"up":0,"baseup":2,"data":{...}} produces a single base
				// entry, and the download tip is shown even though up is 0.
				int updateCode = baseJsonObject.getInt("up");
				
				//need to whole update
				if (updateCode == 1) {
					Log.i(CUR_TAG, "(updateCode == 1) need to whole update");
					// A whole-APK update stops here: baseup is not examined and no entries are
					// added.
					m_downloadType = FGCodeContent.DOWNLOAD_TYPE_WHOLE;
					JSONObject dataObject = baseJsonObject.getJSONObject("data");
					showWholeApkUpdateTip(dataObject.getString("upgrade"));
				}
				else {
					//need to update resource，library, whether need to update
					if (updateCode == 2) {
						Log.i(CUR_TAG, "(updateCode == 2) need to update resource");
						JSONObject dataObject = baseJsonObject.getJSONObject("data");
						m_resNewVersionStr = dataObject.getString("ver");
						m_downloadType = FGCodeContent.DOWNLOAD_TYPE_RESOURCE;
						m_updateListCount = 1;
						JSONObject resObject = dataObject.getJSONObject("res");
						m_resMd5 = resObject.getString("md5");
						m_resFileSize = resObject.getLong("size");
						m_resFileName = resObject.getString("file");
						UpdateEntry entry = new UpdateEntry();
						entry.setFileMd5(m_resMd5);
						entry.setFileName(m_resFileName);
						entry.setFileSize(m_resFileSize);
						entry.setFileType(FGCodeContent.DOWNLOAD_TYPE_RESOURCE);
						m_updateEntryList.add(entry);
					}
					else if (updateCode == 4) {
						Log.i(CUR_TAG, "(updateCode == 4) need to update resource and library");
						JSONObject dataObject = baseJsonObject.getJSONObject("data");
						m_resNewVersionStr = dataObject.getString("ver");
						m_downloadType = FGCodeContent.DOWNLOAD_TYPE_RESOURCE_LIB;
						m_updateListCount = 2;
						JSONObject resObject = dataObject.getJSONObject("res");
						m_resMd5 = resObject.getString("md5");
						m_resFileSize = resObject.getLong("size");
						m_resFileName = resObject.getString("file");
						
						JSONObject libObject = dataObject.getJSONObject("lib");
						m_libMd5 = libObject.getString("md5");
						m_libFileName = libObject.getString("file");
						m_libFileSize = libObject.getLong("size");

						UpdateEntry entry = new UpdateEntry();
						entry.setFileMd5(m_resMd5);
						entry.setFileName(m_resFileName);
						entry.setFileSize(m_resFileSize);
						entry.setFileType(FGCodeContent.DOWNLOAD_TYPE_RESOURCE);
						m_updateEntryList.add(entry);
						
						UpdateEntry libEntry = new UpdateEntry();
						libEntry.setFileMd5(m_libMd5);
						libEntry.setFileName(m_libFileName);
						libEntry.setFileSize(m_libFileSize);
						libEntry.setFileType(FGCodeContent.DOWNLOAD_TYPE_LIB);
						m_updateEntryList.add(libEntry);
					}

					// isNull is true both for a missing key and for an explicit JSON null.
					if (!(baseJsonObject.isNull("baseup"))) {
						Log.i(CUR_TAG, "(updateCode == 0) m_baseUp is not null");
						m_baseUp = baseJsonObject.getInt("baseup");
						if (m_baseUp == 2) {
							//base need to update
							Log.i(CUR_TAG, "(updateCode == 0) m_baseUp == 2");
							JSONObject dataObject = baseJsonObject.getJSONObject("data");
							m_baseVer = dataObject.getString("base_ver");
							JSONObject baseObject = dataObject.getJSONObject("base");
							// getJSONObject throws JSONException when "base" is missing, which
							// ends in the catch block below.
							if (baseObject != null) {
								m_baseMd5 = baseObject.getString("md5");
								m_baseSize = baseObject.getLong("size");
								m_baseFile = baseObject.getString("file");
								
								UpdateEntry baseEntry = new UpdateEntry();
								baseEntry.setFileMd5(m_baseMd5);
								baseEntry.setFileSize(m_baseSize);
								baseEntry.setFileName(m_baseFile);
								baseEntry.setFileType(FGCodeContent.DOWNLOAD_TYPE_BASE);
								m_updateEntryList.add(baseEntry);
							}
						}
					}
				
					// need to update
					if (m_updateEntryList.size() != 0) {
						showDownloadTip();
					}
					//no need to update
					else if (updateCode == 0) {
						Log.i(CUR_TAG, "(updateCode == 0) no need to update");
						m_downloadType = FGCodeContent.DOWNLOAD_TYPE_NONE;
						gotoMainActivity(false);
					}
				}
			}
		}
		catch (JSONException e) {
			Log.i(CUR_TAG, "json resolve failed..");
			e.printStackTrace();
			gotoMainActivity(false);
			m_checkVersionFinished = true;
			UpdateVersionUtils.GetInstance().setCheckVersionFinished(true);
		}
	}

	//check whether url can req or not
	private boolean checkUrlEnabled(String strUrl, boolean longTime) {
		boolean urlEnabledFlag = false;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			if (longTime) {
				urlConnection.setReadTimeout(10 * 1000);
				urlConnection.setConnectTimeout(10 * 1000);
			}
			else {
				urlConnection.setReadTimeout(2 * 1000);
				urlConnection.setConnectTimeout(2 * 1000);
			}
			if (urlConnection.getResponseCode() != 200) {
				Log.i(CUR_TAG, "code != 200");
				urlEnabledFlag = false;
			}
			else {
				Log.i(CUR_TAG, "code == 200");
				urlEnabledFlag = true;
			}
			urlConnection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		Log.i(CUR_TAG, "checkUrlEnabled = " + urlEnabledFlag);
		return urlEnabledFlag;
	}

	//1 mobile data is connect 2 wifi is connect 0 no wireless
	private int getNetworkStatus() {
		m_connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		m_mobNetInfo = m_connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		m_wifiNetInfo = m_connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (m_mobNetInfo != null && m_mobNetInfo.isConnected()) {
			return 1;
		}
		else if (m_wifiNetInfo != null && m_wifiNetInfo.isConnected()) {
			return 2;
		}
		return 0;
	}

	//init network states: 2 mobile data, 1 wifi, 0 none
	private void initNetworkState() {
		m_connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		m_mobNetInfo = m_connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		m_wifiNetInfo = m_connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (m_mobNetInfo != null && m_mobNetInfo.isConnected()) {
			m_networkState = FGCodeContent.NETWORK_STATE_MOBILE;
		}
		else if (m_wifiNetInfo != null && m_wifiNetInfo.isConnected()) {
			m_networkState = FGCodeContent.NETWORK_STATE_WIFI;
		}
		else {
			m_networkState = FGCodeContent.NETWORK_STATE_NONE;
		}
		Log.i(CUR_TAG, "networkState == " + m_networkState);
	}

	/**
	 * When neither network is connected, it shows the retry dialog itself before returning false,
	 * so callers need no dialog of their own.
	 */
	private boolean checkNetworkEnabled() {
		//if mobile data or wifi is not connected alert
		boolean gprsConnected = m_mobNetInfo != null && m_mobNetInfo.isConnected();
		boolean wifiConnected = m_wifiNetInfo != null && m_wifiNetInfo.isConnected();
		if (!gprsConnected && !wifiConnected) {
			showRetryDialog("网络不稳定,请重试");
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * A null listener gets a button that only dismisses the dialog.
	 */
	private void showCommonDialog(String message, OnClickListener onClickListener) {
		AlertDialog networkDialog = null;
		if (onClickListener == null) {
			networkDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).create();
			networkDialog.show();
		}
		else {
			networkDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", onClickListener).create();
			networkDialog.show();
		}
		networkDialog.setCancelable(false);
		// Returning true consumes every key except Back. Back is passed on, but the dialog is not
		// cancelable, so it stays open.
		networkDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return false;
				}
				return true;
			}
		});
	}
	
	//whole apk need to update
	private void showWholeApkUpdateTip(final String urlStr) {
		AlertDialog updateTipAlert = new AlertDialog.Builder(this).setTitle("提示").setMessage("版本过旧,需要更新客户端").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				openURL(urlStr);
				m_loadingText.setText("请安装最新版本");
				arg0.dismiss();
				CheckVersionActivity.this.finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				//和JAVA交互 退出游戏
				JniInterface.m_CrtActivity.finish();
				CheckVersionActivity.this.finish();
				System.exit(0);
			}
		}).create();
		
		updateTipAlert.setCancelable(false);
		updateTipAlert.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent arg2) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return false;
				}
				return true;
			}
		});
		
		updateTipAlert.show();
	}

	// show download prompt
	private void showDownloadTip() {
		m_backgroundImage.setVisibility(View.VISIBLE);
		m_loadingText.setVisibility(View.VISIBLE);

		long totalSize = 0;
		String totalSizeStr = null;
		if (m_updateEntryList != null) {
			for (UpdateEntry iEntry : m_updateEntryList) {
				totalSize += iEntry.getFileSize();
			}
			float totalSizeMb = (float)totalSize / mbUnit;
			float roundedSizeMb = new BigDecimal(totalSizeMb).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			totalSizeStr = roundedSizeMb + "MB";
		}
		int networkStatus = getNetworkStatus();
		// prompt when on mobile data and the download is over 1MB
		if (networkStatus == 1 && (totalSize > mbUnit)) {
			AlertDialog downloadTipAlert = new AlertDialog.Builder(this).setTitle("版本更新").setMessage("需更新文件" + m_updateEntryList.size() + "个,大小为" + totalSizeStr + ",请更新").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					m_loadingText.setText("开始下载");
					if (m_updateEntryList.size() > 0) {
						UpdateEntry entry = m_updateEntryList.get(0);
						Log.i(CUR_TAG, "showDownloadTip(): ready to download");
						if (entry != null) {
							startDownloadThread(entry.getFileType(), entry.getFileName());
						}
					}
				}
			}).create();

			downloadTipAlert.setCancelable(false);
			downloadTipAlert.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent arg2) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						return false;
					}
					return true;
				}
			});

			downloadTipAlert.show();
		}
		else {
			if (m_updateEntryList.size() > 0) {
				UpdateEntry entry = m_updateEntryList.get(0);
				Log.i(CUR_TAG, "showDownloadTip(): ready to download");
				if (entry != null) {
					startDownloadThread(entry.getFileType(), entry.getFileName());
				}
			}
		}
	}

	/**
	 * Stops the download loop through threadFlag and replaces any earlier dialog. Retry restarts
	 * the entry at index m_downloadedCount, which is the entry that failed. A file kept after a
	 * network error is resumed, and a file deleted after an MD5 mismatch starts from 0.
	 */
	private void showRetryDialog(String message) {
		//When coming in first confirm dialog without processing, then this call again

		if (m_Retryalert != null) {
			m_Retryalert.cancel();
			m_Retryalert = null;
		}

		Log.i(CUR_TAG, "showRetryDialog");
		threadFlag = false;
		m_startDownloadFlag = false;

		// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
		// and that is ignored here.
		try {
			unregisterReceiver(networkReceiver);
		} catch (Exception e) {
			Log.i(CUR_TAG, "广播取消注册有异常,原因是该广播还未注册,对程序来讲正常,不影响逻辑.");
		}

		if (m_Retryalert == null) {
			m_Retryalert = new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface arg0, int arg1) {
					arg0.dismiss();
					m_loadingText.setVisibility(View.INVISIBLE);
					if (m_updateEntryList != null) {
						UpdateEntry entry = m_updateEntryList.get(m_downloadedCount);
						Log.i(CUR_TAG, "showRetryDialog(): ready to download");
						if (entry != null) {
							startDownloadThread(entry.getFileType(), entry.getFileName());
						}
					}
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick (DialogInterface arg0, int arg1) {
					//和JAVA交互 退出游戏
					JniInterface.m_CrtActivity.finish();
					CheckVersionActivity.this.finish();
					System.exit(0);
				}
			}).create();

			m_Retryalert.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return true;
				}
			});

			m_Retryalert.setCancelable(false);
		}
		m_Retryalert.setMessage(message);
		m_Retryalert.show();

	}

	/**
	 * Called on the main thread. It updates the views, checks the network, then probes the
	 * candidate URLs on a new thread and downloads from the first one that answers 200. When every
	 * probe fails it still tries the first URL, so an error there raises the retry dialog through
	 * MSG_ID_NETWORK_EXCEPTION.
	 */
	private void startDownloadThread(int downloadType, final String strNewFileName) {
		final String mainDownloadUrl = "https://cdn.example/p2_res/" + strNewFileName;
		m_loadingText.setVisibility(View.VISIBLE);

		// Progress views stay visible only when bytes are already counted, as happens when a retry
		// resumes a partial file.
		if (downLoadFileSize > 0) {
			m_progressText.setVisibility(View.VISIBLE);
			m_progressText.setText(getDownloadingTipString());

			m_progressBar.setVisibility(View.VISIBLE);
		}
		else {
			m_progressText.setVisibility(View.INVISIBLE);
			m_progressBar.setVisibility(View.INVISIBLE);
		}
		
		Log.i(CUR_TAG, "startDownloadThread()");
		//network exception prompt
		initNetworkState();
		boolean networkEnabled = checkNetworkEnabled();
		if (!networkEnabled) {
			// checkNetworkEnabled has already shown the retry dialog, so returning is enough.
			return;
		}
		else {
			Log.i(CUR_TAG, "mainDownloadUrl = checkNetworkEnabled() == true");
		}

		final Thread thread = new Thread() {
			@Override
			public void run() {
				if (checkUrlEnabled(mainDownloadUrl, true)) {
					Log.i(CUR_TAG, "mainDownloadUrl = " + mainDownloadUrl);
					downloadNewLib(mainDownloadUrl);
				}
				else {
					//main url can not req, then req backup urls
					String backupUrl1 = "https://dl.example/p2_res/" + strNewFileName;
					if (checkUrlEnabled(backupUrl1, true)) {
						Log.i(CUR_TAG, "backupUrl1 = " + backupUrl1);
						downloadNewLib(backupUrl1);
					}
					else {
						String backupUrl2 = "https://192.168.2.253/res/" + strNewFileName;
						// The third candidate is probed with the short 2-second timeouts.
						if (checkUrlEnabled(backupUrl2, false)) {
							Log.i(CUR_TAG, "backupUrl2 = " + backupUrl2);
							downloadNewLib(backupUrl2);
						}
						else {
							Log.i(CUR_TAG, "检查更新URL不可用");
							downloadNewLib(mainDownloadUrl);
						}
					}
				}
			}
		};
		// threadFlag must be set before start; otherwise the loop could still see false from an
		// earlier stop and exit after its first chunk.
		threadFlag = true;
		m_startDownloadFlag = true;
		thread.start();
	}

	/**
	 * Extracts every entry of the archive below targetPath and skips any entry whose canonical
	 * path falls outside it. It returns false when the archive is missing or any IOException
	 * occurs, and deletes the archive in every case.
	 */
	public boolean unZip(String downPath, String targetPath) {
		Log.i(CUR_TAG, "before unzip " + System.currentTimeMillis());
		boolean unzipped = true;
		InputStream is = null;
		OutputStream os = null;
		ZipFile zipFile = null;
		try {
			Log.i(CUR_TAG, "unZip . zipfile = " + downPath + ",  unZip . target path = " + targetPath);
			File zipSource = new File(downPath);
			if(zipSource.exists()){
				zipFile = new ZipFile(zipSource);
				//zip中的每一个对象（文件或文件夹）
				Enumeration<?> entryEnum = zipFile.entries();
				// 读写文件的buffer
				byte[] buf = new byte[2048];
				while (entryEnum.hasMoreElements()) {
					ZipEntry zipEntry = (ZipEntry) entryEnum.nextElement();
					File file = new File(targetPath + File.separator + zipEntry.getName());
					// An entry named "../x", for example, resolves above targetPath and is
					// skipped. An IOException from the canonical path check ends the whole
					// extraction with false.
					if (!isInsideDirectory(file, targetPath)) {
						Log.i(CUR_TAG, "skip zip entry outside target path: " + zipEntry.getName());
						continue;
					}
					// Parent directories are created here because an archive may list a file
					// without listing its directory first.
					if (!zipEntry.isDirectory()) {
						// 应该保证之前文件的存在，才可以读取加压出来的文件流
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						os = new FileOutputStream(file);
						is = zipFile.getInputStream(zipEntry);
						int len = 0;
						while ((len = is.read(buf)) > 0) {
							os.write(buf, 0, len);
						}
						is.close();
						os.close();
					}
					else {
						file.mkdirs();
					}
				}
				
				zipFile.close();
			}
			else {
				Log.i(CUR_TAG, "zipFile not found.");
				unzipped = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			unzipped = false;
		}
		finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//after decompress, delete the file in cache
		File zipSource = new File(downPath);
		if(zipSource.exists()){
			zipSource.delete();
		}
		return unzipped;
	}

	/**
	 * Canonical paths resolve "." and ".." segments as well as symbolic links. The appended
	 * separator keeps a sibling such as ".../package2" from matching the base ".../package".
	 */
	private boolean isInsideDirectory(File file, String dirPath) throws IOException {
		String basePath = new File(dirPath).getCanonicalPath();
		String targetPath = file.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}

	/**
	 * Runs on the download thread. The file name is the last URL path segment; when no entry has
	 * that name, nothing is downloaded and no message is posted. An existing file's byte count
	 * becomes the resume offset, and the expected size comes from the entry, not from the response
	 * headers.
	 */
	private void downloadNewLib(String strUrl){
		URLConnection conn = null;
		InputStream is = null;
		RandomAccessFile raf = null;
		int index = strUrl.lastIndexOf("/");
		downZipFileName = strUrl.substring(index + 1);
		Log.i(CUR_TAG, "file downloading, url = " + strUrl + ", file downloading, downZipFileName = " + downZipFileName);
		UpdateEntry entry = getUpdateEntryByName(downZipFileName);
		if (entry != null) {
			File cacheDir = new File(m_downloadDir);
			if(!cacheDir.exists()){
				cacheDir.mkdir();
			}
			File newfile = new File(m_downloadDir + File.separator + downZipFileName); 
			//whether it is first download
			if (!newfile.exists()) {
				Log.i(CUR_TAG, "zip file is not exist . filename = " + downZipFileName);
				// A new file always starts at offset 0.
				downLoadFileSize = 0;
				try {
					newfile.createNewFile();
					Log.i(CUR_TAG, "crete new file to download. filepath = " + newfile.getAbsolutePath());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			//download the rest, when have downloaded some from break point.
			else {
				// Resumes after the bytes already on disk. For example, 300,000 existing bytes
				// give the header "bytes=300000-<size>" and a seek to 300000.
				downLoadFileSize = getFileSizes(newfile);
			}
			try {
				URL url = new URL(strUrl);
				conn = url.openConnection();
				conn.setRequestProperty("Range", "bytes=" + downLoadFileSize + "-" + entry.getFileSize());
				//30s timeouts
				conn.setConnectTimeout(30*1000);
				conn.setReadTimeout(30*1000);
				conn.connect();
				is = conn.getInputStream();
				//file's length
				fileSize = entry.getFileSize();
				//abnormal
				if ( fileSize <= 0){
					throw new RuntimeException("无法获知文件大小 ");
				}
				if (is == null){
					throw new RuntimeException("stream is null");
				}
				Log.i(CUR_TAG, "file lenth == " + fileSize);
				// "rwd" mode writes content to the device synchronously on each write, so the
				// bytes counted as downloaded are on disk when progress is reported.
				raf = new RandomAccessFile(newfile, "rwd");
				// The seek places new bytes right after the partial data instead of overwriting
				// it.
				raf.seek(downLoadFileSize);
				byte[] buf = new byte[1024 * 4];
				int len = 0;
				boolean finished = false;
				sendMessage(MSG_ID_DOWNLOAD_START, null, 0);
				//begin download
				while (!finished) {
					len = is.read(buf);
					if (len == -1) {
						finished = true;
						break;
					}
					else {
						raf.write(buf, 0, len);
						downLoadFileSize += len;
						sendMessage(MSG_ID_DOWNLOAD_NOTIFY, null, 0);
					}
					//download is stopped
					if (!threadFlag) {
						finished = false;
						break;
					}
				}
				//download successfully
				if (finished) {
					sendMessage(MSG_ID_DOWNLOAD_FINISH, downZipFileName, m_downloadType);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				threadFlag = false;
				mHandler.sendEmptyMessage(MSG_ID_NETWORK_EXCEPTION);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				threadFlag = false;
				mHandler.sendEmptyMessage(MSG_ID_NETWORK_EXCEPTION);
			} catch (IOException e) {
				e.printStackTrace();
				threadFlag = false;
				mHandler.sendEmptyMessage(MSG_ID_NETWORK_EXCEPTION);
			}
			finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	//show file counts
	private String getFilesCountString() {
		if (fileSize * mScaleParam >= PROGRESS_UNIT) {
			downloadCount = (int)Math.ceil(fileSize * mScaleParam / PROGRESS_UNIT);
		}
		else {
			downloadCount = 1;
		}

		downloadCurrNum = (int)(downLoadFileSize * mScaleParam / PROGRESS_UNIT);
		return "(" + (downloadCurrNum + 1) + "/" + downloadCount + ")";
	}

	//get download prompth per file
	private String getDownloadingTipString() {
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		double remainder = (fileSize * mScaleParam) % PROGRESS_UNIT;
		int fullsize = (int) (fileSize * mScaleParam / PROGRESS_UNIT);
		String progressString = null;
		if (downloadCurrNum == fullsize) {
			progressString = decimalFormat.format((downLoadFileSize * mScaleParam - downloadCurrNum * PROGRESS_UNIT) / 1024f) + "KB / " + decimalFormat.format(remainder / 1024) + "KB";
		}
		else {
			progressString = decimalFormat.format((downLoadFileSize * mScaleParam - downloadCurrNum * PROGRESS_UNIT) / 1024f / 1024f) + "MB / " + PROGRESS_UNIT_RATE + "MB";
		}
		return progressString;
	}
	
	//get download progress percent
	private int getDownloadingTipProgress() {
		double remainder = (fileSize * mScaleParam) % PROGRESS_UNIT;
		int fullsize = (int) (fileSize * mScaleParam / PROGRESS_UNIT);
		int percent = 0;
		if (downloadCurrNum == fullsize) {
			percent = (int)((downLoadFileSize * mScaleParam - downloadCurrNum * PROGRESS_UNIT) * 100 / remainder);
		}
		else {
			percent = (int)((downLoadFileSize * mScaleParam - downloadCurrNum * PROGRESS_UNIT) * 100 / PROGRESS_UNIT);
		}
		return percent;
	}

	//get the file size which have been already downloading
	public long getFileSizes(File file){
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				size = fis.available();
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} 
		else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return size;
	}
	
	/**
	 * Streams the file through MD5 in 1 KB blocks and returns lowercase hex. It returns null when
	 * the path is not a regular file or hashing throws.
	 */
	private String getMd5String(File file) {
		String value = null;
		if (file.isFile()) {
			byte[] buffer = new byte[1024];
			int len;
			MessageDigest digest;
			FileInputStream in = null;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
				value = new String(Hex.encodeHex(digest.digest()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return value;
	}

	//send or get files state, send file name
	private void sendMessage(int what, String fileurlOrZipfile, int downloadType) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = fileurlOrZipfile;
		msg.arg1 = downloadType;
		mHandler.sendMessage(msg);
	}

	/**
	 * Returns the first entry whose name matches exactly, or null when there is no match or the
	 * list has not been built yet.
	 */
	private UpdateEntry getUpdateEntryByName(String strFileName) {
		UpdateEntry entry = null;
		if (m_updateEntryList != null) {
			for (UpdateEntry iEntry : m_updateEntryList) {
				if (iEntry.getFileName().equals(strFileName)) {
					entry = iEntry;
					break;
				}
			}
		}
		return entry;
	}

	/**
	 * Removes through the iterator so the list is not changed behind an active for-each loop; only
	 * the first match is removed.
	 */
	private void removeUpdateEntryByName(String strFileName) {
		if (m_updateEntryList != null) {
			Iterator<UpdateEntry> iter = m_updateEntryList.iterator();
			while(iter.hasNext()) {
				UpdateEntry iEntry = iter.next();
				if (iEntry.getFileName().equals(strFileName)) {
					iter.remove();
					break;
				}
			}
		}
	}

	/**
	 * Removes all four directories together with their contents and the directories themselves.
	 */
	private void deleteAllCacheFiles() {
		deleteDirectory(m_resourceDir);
		deleteDirectory(m_libraryDir);
		deleteDirectory(m_downloadDir);
		deleteDirectory(m_baseDir);
	}

	/**
	 * Deletes files and subdirectories depth-first, then the directory itself, and stops at the
	 * first failed delete. It returns false for a path that is missing or is not a directory.
	 */
	private boolean deleteDirectory(String dirPath) {
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		File dirFile = new File(dirPath);
		//only an existing directory can be deleted
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		m_deleteFileFlag = true;
		//delete all file in directory
		File []files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++) {
			//single file
			if (files[i].isFile()) {
				m_deleteFileFlag = files[i].delete();
				if (!m_deleteFileFlag) {
					break;
				}
			}
			else {
				//sub directory
				m_deleteFileFlag = deleteDirectory(files[i].getAbsolutePath());
				if (!m_deleteFileFlag) {
					break;
				}
			}
		}
		if (!m_deleteFileFlag) {
			return false;
		}
		//delete current directory
		return dirFile.delete();
	}
	
	/**
	 * Registers networkReceiver for connectivity changes; showRetryDialog unregisters it.
	 */
	private void registerNetworkReveiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);
	}
	
	/**
	 * Queries both networks again and only logs when the connection type recorded in
	 * m_networkState is lost; it does not stop or restart a download.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver () {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Log.i(CUR_TAG, "networkReceiver onReveive.");
			m_connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			m_mobNetInfo = m_connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			m_wifiNetInfo = m_connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			//log when the connection recorded at start is lost
			if ((m_networkState == FGCodeContent.NETWORK_STATE_MOBILE) && !m_mobNetInfo.isConnected()) {
				Log.i(CUR_TAG, "gprs is not connected...");
			}
			else if ((m_networkState == FGCodeContent.NETWORK_STATE_WIFI) && !m_wifiNetInfo.isConnected()) {
				Log.i(CUR_TAG, "wifi is not connected...");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    Log.i(CUR_TAG, "coming into onKeyDown");
		// Returns without calling super for a first, unrepeated Back press, so the activity's
		// default Back handling is not started from this method. Repeated Back events and all
		// other keys go to super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
		    return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
