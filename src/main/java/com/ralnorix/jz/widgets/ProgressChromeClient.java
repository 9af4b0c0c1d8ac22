/*
 * Passes page-load progress from the WebView to the BeeProgressWebView's bar: values below 100
 * show the bar and set its level, and 100 hides it.
 */
package com.ralnorix.jz.widgets;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
		
	final BeeProgressWebView webView;
	
	public ProgressChromeClient(BeeProgressWebView view){
		webView = view;
	}
	
	@Override
		public final void onProgressChanged(WebView view, int newProgress) {
			// Progress runs from 0 to 100; e.g. 40 sets the bar to 40 and makes it visible again
			// if an earlier finished load hid it.
			if (newProgress == 100) {
				webView.progressBar.setVisibility(View.GONE);
			} else {
				if (webView.progressBar.getVisibility() == View.GONE)
					webView.progressBar.setVisibility(View.VISIBLE);
				webView.progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
