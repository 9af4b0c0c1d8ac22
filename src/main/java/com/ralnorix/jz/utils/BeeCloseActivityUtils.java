package com.ralnorix.jz.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the SDK's open activities so that a finished flow (login, pay) closes them all at once.
 */
public final class BeeCloseActivityUtils {
	private static BeeCloseActivityUtils instance = null;
	private final List<Activity> activities = new LinkedList<Activity>();

	public static synchronized BeeCloseActivityUtils getInstance() {
		if (instance == null) {
			instance = new BeeCloseActivityUtils();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.remove(activity);
		activities.add(activity);
	}

	public void finishAll() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	/** The most recently added activity that is still open, or null. */
	Activity top() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing()) {
				return activities.get(i);
			}
		}
		return null;
	}
}
