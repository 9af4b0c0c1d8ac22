package com.share;

import android.util.Log;

/**
 * Makes a share implementation from its class name.
 */
public class UniShareFactory {
	private static UniShareFactory instance;

	private UniShareFactory() {
	}

	public static synchronized UniShareFactory getInstance() {
		if (instance == null) {
			instance = new UniShareFactory();
		}
		return instance;
	}

	/**
	 * Returns a new instance of the named IUniShare class, or null if the name is unknown or is
	 * not a share implementation.
	 */
	public IUniShare getShareImplByName(String className) {
		try {
			return (IUniShare) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			Log.e("UniShareFactory", "no share implementation " + className, e);
			return null;
		}
	}
}
