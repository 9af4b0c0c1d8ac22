package com.share;

import android.app.Activity;

/**
 * A share channel: set up with the current activity, then share a web link.
 */
public interface IUniShare {
	void initShareSdk(Activity activity);

	void shareLink(String url, String title, String description, String imagePath);
}
