package com.melvetro.unisdk.platform;

/**
 * Holds the channel platform instance and the uni user id that the login check returned.
 */
public class UniSdkManager {
	private static UniSdkManager instance = null;
	private UniSdkPlatformTemplate platform = null;
	private String uniUid = "";

	public static UniSdkManager getInstance() {
		if (instance == null) {
			instance = new UniSdkManager();
		}
		return instance;
	}

	public UniSdkPlatformTemplate getPlatform() {
		return platform;
	}

	public void setPlatform(UniSdkPlatformTemplate platform) {
		this.platform = platform;
	}

	public String getUniUid() {
		return uniUid;
	}

	public void setUniUid(String uniUid) {
		this.uniUid = uniUid;
	}
}
