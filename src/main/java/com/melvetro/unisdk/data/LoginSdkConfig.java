package com.melvetro.unisdk.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The login_sdk section of the channel config: the platform class (jar_name) and its appid.
 */
public class LoginSdkConfig {
	private static LoginSdkConfig instance = null;
	private final Map<String, Object> map = new HashMap<String, Object>();

	public static LoginSdkConfig getInstance() {
		if (instance == null) {
			instance = new LoginSdkConfig();
		}
		return instance;
	}

	void load(JSONObject section) {
		if (section == null) {
			return;
		}
		for (Iterator<String> keys = section.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, section.opt(key));
		}
	}

	public Map<String, Object> getMap() {
		return map;
	}
}
