package com.ralnorix.jz;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralnorix.jz.floatbar.BeeFloatBar;
import com.ralnorix.jz.floatbar.BeeFloatBarContentLayout;
import com.ralnorix.jz.start.Host;
import com.ralnorix.jz.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The views that the app put straight into the window manager (float button, its menu, notices). */
final class Windows {

	private Windows() {
	}

	/** The shown views of that type, oldest first. */
	static <T extends View> List<T> shown(Class<T> type) {
		Object wm = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		List<T> found = new ArrayList<T>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (type.isInstance(view)) {
				found.add(type.cast(view));
			}
		}
		return found;
	}

	static BeeFloatBar bar() {
		List<BeeFloatBar> bars = shown(BeeFloatBar.class);
		return bars.isEmpty() ? null : bars.get(bars.size() - 1);
	}

	static WindowManager.LayoutParams at(View view) {
		return (WindowManager.LayoutParams) view.getLayoutParams();
	}

	/** A finger goes down at (x, y) on the float button, moves through the points given after, and lifts. */
	static void touch(float x, float y, float... moves) {
		BeeFloatBar bar = bar();
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i + 1 < moves.length; i += 2) {
			x = moves[i];
			y = moves[i + 1];
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
		Host.pump();
	}

	/** Taps the float button to open its menu and clicks the item (by id name). */
	static void menu(String item) {
		touch(10, 10);
		BeeFloatBarContentLayout menu = shown(BeeFloatBarContentLayout.class).get(0);
		menu.findViewById(ResourceUtil.getViewId(menu.getContext(), item)).performClick();
		Host.pump();
	}
}
