package com.ralnorix.jz.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralnorix.jz.activities.FloatViewCallback;

/**
 * Calls the callback's onFloatClosed on the main thread a few seconds after scheduleTimeout; a new
 * schedule replaces one still pending.
 */
public final class DelayedRunner implements Runnable {
	private static final long TIMEOUT_MILLIS = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FloatViewCallback callback;

	public DelayedRunner(FloatViewCallback callback) {
		this.callback = callback;
	}

	public void scheduleTimeout() {
		handler.removeCallbacks(this);
		handler.postDelayed(this, TIMEOUT_MILLIS);
	}

	@Override
	public void run() {
		callback.onFloatClosed();
	}
}
