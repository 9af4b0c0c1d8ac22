package com.melvetro.unisdk.data;

import android.content.Context;

import com.melvetro.unisdk.utils.UniSdkLog;
import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel config shipped in assets (UniSdkStaticContent.OP_CONFIG_FILE), a JSON object:
 * game_id, channel_id, ext1 and the login_sdk section (LoginSdkConfig). Read once, through
 * load(context), by UniSdkOpenApi.
 */
public class PlatformConfig {
	private static PlatformConfig instance = null;
	private JSONObject config = null;

	public static PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public synchronized void load(Context context) {
		if (config != null || context == null) {
			return;
		}
		try {
			InputStream in = context.getAssets().open(UniSdkStaticContent.OP_CONFIG_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
			config = new JSONObject(out.toString("UTF-8"));
			LoginSdkConfig.getInstance().load(config.optJSONObject(UniSdkStaticContent.LOGIN_SDK_NAME));
		} catch (IOException e) {
			UniSdkLog.e("UniSdk", "read " + UniSdkStaticContent.OP_CONFIG_FILE + " failed: " + e);
		} catch (JSONException e) {
			UniSdkLog.e("UniSdk", "parse " + UniSdkStaticContent.OP_CONFIG_FILE + " failed: " + e);
		}
	}

	public String getData(String key, String defaultValue) {
		return config == null ? defaultValue : config.optString(key, defaultValue);
	}
}
