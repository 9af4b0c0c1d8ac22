package com.melvetro.unisdk.data;

import com.melvetro.unisdk.utils.UniSdkStaticContent;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's data that goes with each report: account, login data and the role values, kept
 * under the UniSdkStaticContent.GAMEDATA_* keys (the report type under GAMEDATA_TYPE).
 */
public class UniGameData {
	private String accountId = "";
	private String loginData = "";
	private final Map<String, String> data = new HashMap<String, String>();

	public void setData(String key, String value) {
		data.put(key, value);
	}

	public String getData(String key) {
		return data.get(key);
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getLoginData() {
		return loginData;
	}

	public void setLoginData(String loginData) {
		this.loginData = loginData;
	}

	public String getRoleId() {
		return data.get(UniSdkStaticContent.GAMEDATA_ROLE_ID);
	}

	public void setRoleId(String roleId) {
		data.put(UniSdkStaticContent.GAMEDATA_ROLE_ID, roleId);
	}

	public String getRoleName() {
		return data.get(UniSdkStaticContent.GAMEDATA_ROLE_NAME);
	}

	public void setRoleName(String roleName) {
		data.put(UniSdkStaticContent.GAMEDATA_ROLE_NAME, roleName);
	}

	public String getRoleLevel() {
		return data.get(UniSdkStaticContent.GAMEDATA_ROLE_LEVEL);
	}

	public void setRoleLevel(String roleLevel) {
		data.put(UniSdkStaticContent.GAMEDATA_ROLE_LEVEL, roleLevel);
	}

	public String getServerId() {
		return data.get(UniSdkStaticContent.GAMEDATA_ZONE_ID);
	}

	public void setServerId(String serverId) {
		data.put(UniSdkStaticContent.GAMEDATA_ZONE_ID, serverId);
	}

	public String getServerName() {
		return data.get(UniSdkStaticContent.GAMEDATA_ZONE_NAME);
	}

	public void setServerName(String serverName) {
		data.put(UniSdkStaticContent.GAMEDATA_ZONE_NAME, serverName);
	}
}
