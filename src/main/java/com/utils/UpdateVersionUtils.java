/*
 * Keeps the app's patch-version state in small files in the current Activity's private storage and
 * drives the version check. A lazily created singleton holds that Activity, and setCrtActivity
 * must be called before initCheckVersion or any file method, because every read and write goes
 * through it. initCheckVersion prepares the cache directories and compares the stored
 * installed-package version with the running app's versionName; on first run or after a new APK it
 * rewrites the version files and wipes the caches. GetCheckVersionSuffixUrl builds the server
 * query, and HandleCheckVersionResult parses the reply, records whether an update is needed and
 * opens CheckVersionActivity, which reads the outcome back through the accessors.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralnorix.jz.CheckVersionActivity;
import com.ralnorix.jz.JniInterface;
import com.ralnorix.wpjz.bee.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionUtils
{
	private final String CUR_TAG = "UpdateVersionUtils";
	public int mainActivityCount = 0;
	String resourceDir;
	String libraryDir;
	String baseDir;
	String rootFileDirPath;
	String downloadDir;
	/** 基础版本号 */
	public String reqVersionString;
	private static UpdateVersionUtils instance;
	/**
	 * Shared across the recursive deleteDirectory calls; holds the success of the most recent
	 * delete step.
	 */
	boolean deleteFileFlag;

	private UpdateVersionUtils()
	{

	}
	/**
	 * Creates the instance on the first call only, so every caller shares the same Activity
	 * reference and check state.
	 */
	public static UpdateVersionUtils GetInstance()
	{
		if (instance == null)
		{
			instance = new UpdateVersionUtils();
		}

		return instance;
	}

	/**
	 * The download directory is emptied on every call, while the package, library and base
	 * directories are only created when missing. Example: stored package version "1.2.0" and app
	 * versionName "1.3.0" do not match, so reqVersionString becomes "1.3.0", both version files
	 * are rewritten and all four cache directories are deleted.
	 */
	public void initCheckVersion()
	{
		rootFileDirPath = m_crtActivity.getFilesDir().getAbsolutePath();
		downloadDir = rootFileDirPath + File.separator + "download";
		File temp = new File(downloadDir);
		if (!temp.exists())
		{
			temp.mkdir();
		}
		else
		{

			// 清空下载目录
			deleteDirectory(temp.getAbsolutePath());
			// 添加目录
			temp.mkdir();

		}
		resourceDir = rootFileDirPath + File.separator + "package";
		temp = new File(resourceDir);
		if (!temp.exists())
		{
			temp.mkdir();

		}
		libraryDir = rootFileDirPath + File.separator + "library";
		temp = new File(libraryDir);
		if (!temp.exists())
		{
			temp.mkdir();
		}
		baseDir = rootFileDirPath + File.separator + "base";
		temp = new File(baseDir);
		if (!temp.exists())
		{
			temp.mkdir();
		}
		// An empty result means version_package_file does not exist yet, which selects the
		// first-run branch.
		String installedPackageVersion = getPackageVersion();
		// 获取 安装包版本 和 当前版本， 看是否相同，判断资源目录是否更新
		if (installedPackageVersion != null && !installedPackageVersion.equals(""))
		{
			if (installedPackageVersion.equals(getAppVersionName()))
			{
				// 正常游戏， 使用本地版本号
				reqVersionString = getLocalVersion();
			}
			else
			{
				// apk更新过了，重新设置基础版本号位 当前包中版本号
				reqVersionString = getAppVersionName();
				// 安装包版本更新
				updatePackageVersionCode(reqVersionString);
				// 基础版本号更新
				updateLocalVersionCode(reqVersionString);
				// 删除所有之前的缓存文件
				deleteAllCacheFiles();
				Log.i(CUR_TAG, "apk reinstall . delete all cache files.");
			}
		}
		else
		{
			// 设置基础版本号位 当前包中版本号
			reqVersionString = getAppVersionName();
			// 第一次进入游戏，直接安装
			updatePackageVersionCode(reqVersionString);
			// 基础版本号更新
			updateLocalVersionCode(reqVersionString);
			Log.i(CUR_TAG, "first time enter game.");
			// 删除所有之前的缓存文件
			deleteAllCacheFiles();
		}

	}
	/**
	 * Reloads the version to request from version_file (or the app versionName if that is missing)
	 * and clears the finished flag before a new check.
	 */
	public void beforeCheckVersion()
	{
		reqVersionString = getLocalVersion();
		m_CheckVersionFinished = false;
	}

	/**
	 * The raw JSON is stored only when an update is needed; otherwise the flag is set and any
	 * earlier result is kept. CheckVersionActivity is started in both cases, and a reply that
	 * fails to parse counts as no update.
	 */
	public void HandleCheckVersionResult(String res)
	{
		// 校验是否需要更新
		if (checkIfNeedUpdate(res))
		{
			m_CheckVersionResult = res;
			m_CheckVersionFinished = false;
		}
		else
		{
			m_CheckVersionFinished = true;
		}
		Intent intent = new Intent(m_crtActivity, CheckVersionActivity.class);
		m_crtActivity.startActivity(intent);
		m_crtActivity.overridePendingTransition(R.anim.turn_in,
				R.anim.turn_out);
	}

	public String GetCheckVersionSuffixUrl()
	{
		// 拼凑请求后缀
		// 基础
		String baseString;
		String checkVersionSuffixUrl;
		if (getBaseVersionCode() != null && !getBaseVersionCode().equals(""))
		{
			baseString = getBaseVersionCode();
		}
		else
		{
			baseString = "0.0.0";
		}

		// Example: reqVersionString "1.3.0" with no base file gives
		// "/json.php?_c=patch&_f=android&ver=1.3.0&base=0.0.0&opid=...&device=...". The values are
		// appended without URL encoding.
		checkVersionSuffixUrl = "/json.php?_c=patch&_f=android&ver="
				+ reqVersionString + "&base=" + baseString + "&opid="
				+ UniSDKUitls.GetInstance().getOpId(m_crtActivity) + "&device="
				+ JniInterface.getPhoneId();
		Log.i(CUR_TAG, "suffixUrl = " + checkVersionSuffixUrl);
		return checkVersionSuffixUrl;

	}

	// 返回 安装包中的版本号
	public String getPackageVersion()
	{
		// Bytes are decoded with the platform default charset and trimmed; a missing file or a
		// read error before decoding leaves "".
		String filecontent = "";

		try
		{
			FileInputStream inStream = m_crtActivity
					.openFileInput("version_package_file");
			byte[] buffer = new byte[512];

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int len;
			while ((len = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, len);
			}

			inStream.close();
			outStream.close();
			filecontent = new String(outStream.toByteArray()).trim();

		}
		catch (FileNotFoundException e)
		{
			Log.i(CUR_TAG,
					"version file not found. maybe the version is the latest.");
			filecontent = "";
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return filecontent;
	}

	// 判断是否全服更新
	public boolean checkWholeUpdateStatus(String oldServerVersion,
			String newServerVersion)
	{
		long newServerVersionValue = 0;
		String[] newServerVersionArry = newServerVersion.split("\\.");
		if (newServerVersionArry.length >= 3)
		{
			newServerVersionValue = Integer.parseInt(newServerVersionArry[0])
					* (long) Math.pow(10, 6)
					+ Integer.parseInt(newServerVersionArry[1])
					* (long) Math.pow(10, 3)
					+ Integer.parseInt(newServerVersionArry[2]);
		}

		long oldServerVersionValue = 0;
		String[] oldServerVersionArry = oldServerVersion.split("\\.");
		if (oldServerVersionArry.length >= 3)
		{
			oldServerVersionValue = Integer.parseInt(oldServerVersionArry[0])
					* (long) Math.pow(10, 6)
					+ Integer.parseInt(oldServerVersionArry[1])
					* (long) Math.pow(10, 3)
					+ Integer.parseInt(oldServerVersionArry[2]);
		}
		return newServerVersionValue > oldServerVersionValue;
	}

	// 返回当前app的版本号
	public String getAppVersionName()
	{
		// Stays null if the package manager cannot find this app's own package name.
		String versionName = null;
		try
		{
			versionName = m_crtActivity.getPackageManager().getPackageInfo(
					m_crtActivity.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Unlike getPackageVersion, a missing file is logged as a stack trace; the result is "" in
	 * that case.
	 */
	private String getBaseVersionCode()
	{
		String filecontent = "";

		try
		{
			FileInputStream inStream = m_crtActivity
					.openFileInput("version_base_file");
			byte[] buffer = new byte[512];

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int len;
			while ((len = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, len);
			}

			inStream.close();
			outStream.close();
			filecontent = new String(outStream.toByteArray()).trim();

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Log.i(CUR_TAG, "getBaseVersionCode() = " + filecontent);
		return filecontent;
	}

	/**
	 * Context.MODE_PRIVATE replaces the whole previous content of version_base_file with the UTF-8
	 * bytes of the argument.
	 */
	private void updateBaseVersionCode(String versionCode)
	{
		Log.i(CUR_TAG, "updateBaseVersionCode(versionCode: " + versionCode
				+ ")");
		FileOutputStream outstream = null;
		try
		{
			outstream = m_crtActivity.openFileOutput("version_base_file",
					Context.MODE_PRIVATE);
			byte[] buff = versionCode.getBytes("UTF-8");
			outstream.write(buff);
			outstream.flush();
			outstream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 参数为服务器版本号（亦即客户端最新版本号）
	 * 
	 * @param versionCode
	 */
	public void updateLocalVersionCode(String versionCode)
	{
		// Overwrites version_file, which getLocalVersion and beforeCheckVersion read back as the
		// version to request.
		Log.i(CUR_TAG, "new versionCode == " + versionCode);
		FileOutputStream outstream = null;
		try
		{
			outstream = m_crtActivity.openFileOutput("version_file",
					Context.MODE_PRIVATE);
			byte[] buff = versionCode.getBytes("UTF-8");
			outstream.write(buff);
			outstream.flush();
			outstream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 参数为安装包版本号
	 * 
	 * @param versionCode
	 */
	public void updatePackageVersionCode(String versionCode)
	{
		Log.i(CUR_TAG, "new package versionCode == " + versionCode);
		FileOutputStream outstream = null;
		try
		{
			outstream = m_crtActivity.openFileOutput("version_package_file",
					Context.MODE_PRIVATE);
			byte[] buff = versionCode.getBytes("UTF-8");
			outstream.write(buff);
			outstream.flush();
			outstream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 返回本地版本号
	 */
	public String getLocalVersion()
	{
		// A missing file or an empty one both fall back to the app versionName, so callers never
		// get "" unless that lookup fails.
		String filecontent = "";
		try
		{
			FileInputStream inStream = m_crtActivity
					.openFileInput("version_file");
			byte[] buffer = new byte[512];
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			int len;
			while ((len = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, len);
			}
			inStream.close();
			outStream.close();
			filecontent = new String(outStream.toByteArray()).trim();
		}
		catch (FileNotFoundException e)
		{
			Log.e(CUR_TAG,
					"version file not found. maybe the version is the latest.");
			return getAppVersionName();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		if (filecontent.equals(""))
			filecontent = getAppVersionName();
		return filecontent;
	}

	/**
	 * 删除所有已经缓存的资源文件
	 */
	private void deleteAllCacheFiles()
	{
		// Removes each directory itself, not only its content.
		deleteDirectory(resourceDir);
		deleteDirectory(libraryDir);
		deleteDirectory(downloadDir);
		deleteDirectory(baseDir);
	}

	/**
	 * Depth first: files are deleted, subdirectories recurse, and the first failure stops the loop
	 * and returns false, leaving the remaining entries and the directory in place.
	 */
	private boolean deleteDirectory(String sPath)
	{
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator))
		{
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory())
		{
			return false;
		}
		deleteFileFlag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			// 删除子文件
			if (files[i].isFile())
			{
				deleteFileFlag = files[i].delete();
				if (!deleteFileFlag)
					break;
			}
			// 删除子目录
			else
			{
				deleteFileFlag = deleteDirectory(files[i].getAbsolutePath());
				if (!deleteFileFlag)
					break;
			}
		}
		if (!deleteFileFlag)
			return false;
		// 删除当前目录
		return dirFile.delete();
	}
	/**
	 * A nonzero "ret" means failure and returns false. Otherwise a nonzero "up" or a "baseup" of
	 * exactly 2 means an update. Example: {"ret":0,"up":0,"baseup":2} gives true, while "baseup":1
	 * gives false. A missing "ret" or "up" throws JSONException, which also gives false.
	 */
	private boolean checkIfNeedUpdate(String resultJsonStr)
	{
		try
		{
			JSONObject resultJsonObj = new JSONObject(resultJsonStr);
			boolean update = false;
			if (resultJsonObj.getInt("ret") != 0)
			{
				Log.e(CUR_TAG, "检查版本更新数据返回失败");
			}
			else
			{
				// 首先判断资源包是否需要更新
				if (resultJsonObj.getInt("up") != 0)
				{
					Log.i(CUR_TAG, "UpdateVersionUtils need to update");
					update = true;
				}
				else if (!resultJsonObj.isNull("baseup")
						&& resultJsonObj.getInt("baseup") == 2)
				{
					Log.i(CUR_TAG, "UpdateVersionUtils need to update base");
					update = true;
				}
				else
				{
					Log.i(CUR_TAG, "UpdateVersionUtils no need to update");
				}
			}
			return update;
		}
		catch (JSONException e)
		{
			Log.e(CUR_TAG, "json resolve failed..");
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Used for file access, package info and starting activities; every method that touches
	 * storage dereferences it.
	 */
	private Activity m_crtActivity;

	public Activity getCrtActivity()
	{
		return m_crtActivity;
	}

	public void setCrtActivity(Activity crtActivity)
	{
		this.m_crtActivity = crtActivity;
	}
	
	/**
	 * Set only when checkIfNeedUpdate reports an update, so after a no-update reply it may hold
	 * the reply from an earlier check.
	 */
	private String m_CheckVersionResult;

	public String getCheckVersionResult()
	{
		return m_CheckVersionResult;
	}

	public void setCheckVersionResult(String m_CheckVersionResult)
	{
		this.m_CheckVersionResult = m_CheckVersionResult;
	}

	/**
	 * True only after a reply that needs no update; beforeCheckVersion and an update-needed reply
	 * reset it to false.
	 */
	private boolean m_CheckVersionFinished;

	public boolean isCheckVersionFinished()
	{
		return m_CheckVersionFinished;
	}

	public void setCheckVersionFinished(boolean m_CheckVersionFinished)
	{
		this.m_CheckVersionFinished = m_CheckVersionFinished;
	}

	/**
	 * Only stored and returned here; no method shown uses it.
	 */
	private Activity m_updateActivity;

	public Activity getUpdateActivity()
	{
		return m_updateActivity;
	}

	public void setUpdateActivity(Activity m_updateActivity)
	{
		this.m_updateActivity = m_updateActivity;
	}

}
