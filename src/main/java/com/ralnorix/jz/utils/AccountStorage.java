package com.ralnorix.jz.utils;

import com.ralnorix.jz.platform.BeeAccountInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * History of the accounts used on this device, oldest first and the most recent last. Kept in its
 * own preferences file, so that logging out (which clears the login preferences) keeps it.
 */
public final class AccountStorage {
	private static final String PREF_NAME = "bee_account_history";
	private static final String KEY_ACCOUNTS = "accounts";

	public static BeeAccountInfo[] loadAccounts() {
		List<BeeAccountInfo> accounts = new ArrayList<BeeAccountInfo>();
		try {
			JSONArray array = new JSONArray(BeeManager.getPrefs(null, PREF_NAME).getString(KEY_ACCOUNTS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				BeeAccountInfo info = new BeeAccountInfo();
				info.setAccount(array.getJSONObject(i).getString("account"));
				info.setPassword(array.getJSONObject(i).optString("password"));
				accounts.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accounts.toArray(new BeeAccountInfo[accounts.size()]);
	}

	/** Adds the account as the most recent one, replacing an older entry of the same account. */
	public static void saveAccount(BeeAccountInfo info) {
		Map<String, BeeAccountInfo> accounts = byName(loadAccounts());
		accounts.remove(info.getAccount()); // re-added last
		accounts.put(info.getAccount(), info);
		store(accounts.values());
	}

	/** Keeps just the stored accounts that the map (name -> info, built from the history) still holds, in their stored order. */
	public static void replaceAccounts(Map<String, BeeAccountInfo> accounts) {
		Map<String, BeeAccountInfo> kept = byName(loadAccounts());
		kept.keySet().retainAll(accounts.keySet());
		store(kept.values());
	}

	public static void removeGuestAccounts() {
		Map<String, BeeAccountInfo> accounts = byName(loadAccounts());
		for (Iterator<String> it = accounts.keySet().iterator(); it.hasNext();) {
			if (it.next().startsWith("guest")) {
				it.remove();
			}
		}
		store(accounts.values());
	}

	private static Map<String, BeeAccountInfo> byName(BeeAccountInfo[] infos) {
		Map<String, BeeAccountInfo> accounts = new LinkedHashMap<String, BeeAccountInfo>();
		for (BeeAccountInfo info : infos) {
			accounts.put(info.getAccount(), info);
		}
		return accounts;
	}

	private static void store(Collection<BeeAccountInfo> accounts) {
		JSONArray array = new JSONArray();
		try {
			for (BeeAccountInfo info : accounts) {
				if (info.getAccount() != null) {
					array.put(new JSONObject().put("account", info.getAccount()).put("password", info.getPassword()));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BeeManager.getPrefs(null, PREF_NAME).edit().putString(KEY_ACCOUNTS, array.toString()).commit();
	}
}
