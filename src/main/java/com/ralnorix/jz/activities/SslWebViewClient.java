/*
 * On a load error it also stops and clears the WebView before stepping back. It refuses every page
 * with an SSL error by cancelling the load.
 */
package com.ralnorix.jz.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * a webview client that prefixes "http://" to loaded urls without a scheme and goes back
 * on load errors.
 */
 final class SslWebViewClient extends WebViewClient {

	final BeeWebBrowerActivity activity;

	SslWebViewClient(BeeWebBrowerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Each cleanup step has its own try block, so a failure in one does not skip the next.
		try {
			activity.webView.stopLoading();
		} catch (Exception e) {
		}

		try {
			activity.webView.clearView();
		} catch (Exception e) {
		}
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		}
	}

	@Override
	public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		// cancel() aborts the load, so pages with certificate errors are never shown.
		sslErrorHandler.cancel();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		String fullUrl = url;
		if (Uri.parse(url).getScheme() == null) {
			fullUrl = "http://" + url;
		}
		// The literal aa is left to the WebView itself (false); any other url is loaded here and
		// consumed (true).
		if ("aa".equals(url)) {
			return false;
		}
		webView.loadUrl(fullUrl);
		return true;
	}

}
