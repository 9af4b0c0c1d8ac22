/*
 * Shows one web page in a WebView under a title bar with a close button. onCreate reads the url
 * and title intent extras and turns on JavaScript, file access, app cache, DOM and database
 * storage, and zoom. It then installs the clients and loads the url. onPause stops any load still
 * in progress.
 */
package com.ralnorix.jz.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ralnorix.jz.utils.ResourceUtil;
import com.ralnorix.jz.widgets.BeeProgressWebView;

/**
 * This activity is used to display the web page given by the "url" intent
 * extra, with the "title" extra shown in its title bar.
 */
@SuppressLint("NewApi")
public class BeeWebBrowerActivity extends Activity {

    private Button closeButton;
    private TextView titleView;
    private String url;
    private String title;
    BeeProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.setContentView(ResourceUtil.getLayoutId(this,
		"bee_web_brower_activity"));
	url = this.getIntent().getStringExtra("url");
	title = this.getIntent().getStringExtra("title");

	titleView = (TextView) findViewById(ResourceUtil.getViewId(this,
		"tvTitle"));
	titleView.setText(title);

	closeButton = (Button) findViewById(ResourceUtil.getViewId(this,
		"btnClose"));
	closeButton.setOnClickListener(new WebCloseListener(this));

	// WebView
	webView = (BeeProgressWebView) findViewById(ResourceUtil.getViewId(
		this, "webView"));

	webView.getSettings().setDisplayZoomControls(false);
	webView.getSettings().setJavaScriptEnabled(true);

	WebSettings webSettings = webView.getSettings();
	webSettings.setJavaScriptEnabled(true);
	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	webSettings.setAllowFileAccess(true);
	// The cache lives in an app-private directory named netCache, which getDir creates if it is
	// missing.
	String appCachePath = getDir("netCache", Context.MODE_PRIVATE)
		.getAbsolutePath();
	webSettings.setAppCacheEnabled(true);
	webSettings.setAppCachePath(appCachePath);
	// Caps the app cache at 5 MB: 1024 * 1024 * 5 = 5,242,880 bytes.
	webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
	webSettings.setSupportZoom(true);
	webSettings.setUseWideViewPort(true);
	webSettings.setLoadWithOverviewMode(true);
	webSettings.setDatabaseEnabled(true);
	webSettings.setDomStorageEnabled(true);
	webSettings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE)
		.getPath());

	webView.getSettings().setJavaScriptEnabled(true);
	webView.getSettings().setAllowFileAccess(true);

	webView.getSettings().setBuiltInZoomControls(true);
	webView.setWebViewClient(new WebViewClient());
	webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

	// Exposes a JsBridge object to page scripts under the global name android.
	webView.addJavascriptInterface(new JsBridge(this), "android");

	webView.setWebViewClient(new SslWebViewClient(this));

	// load url
	webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	// setWebViewClient keeps only the most recent client, so this one, set last before loadUrl,
	// handles navigation for the loaded page.
	webView.setWebViewClient(new WebViewClientImpl(this));
	webView.loadUrl(url);

    }

    @Override
    protected void onPause() {
	super.onPause();
	// Halts network loading when the activity leaves the foreground.
	webView.stopLoading();
    }

}
