/*
 * Overlays a thin horizontal progress bar on a WebView and keeps it pinned to the visible top edge
 * while the page scrolls. The constructor builds and attaches the bar and installs a
 * ProgressChromeClient, which reads the package-visible bar field to show, update and hide it as
 * pages load.
 */
package com.ralnorix.jz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class BeeProgressWebView extends WebView {
    /**
     * Package-visible so that ProgressChromeClient can drive the bar directly.
     */
    ProgressBar progressBar;
    
	public BeeProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params make the bar full width and 3 px tall, placed at content
        // coordinates (0, 0); these x and y values are what onScrollChanged moves later.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
        		AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);

        setWebChromeClient(new ProgressChromeClient(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// Child views scroll with the content, so the bar is moved to the new scroll offset; e.g.
    	// after scrolling to t = 500 the bar sits at y = 500, which is the top of the viewport.
    	AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
    
	
}
