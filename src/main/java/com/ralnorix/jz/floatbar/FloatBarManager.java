package com.ralnorix.jz.floatbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.ralnorix.jz.utils.BeeLog;

import java.util.List;

/**
 * 悬浮球管理器：悬浮球和菜单面板放在窗口管理器里，拖动后贴到较近的一边，点击打开或关闭菜单。
 */
public class FloatBarManager {

	private static String TAG = FloatBarManager.class.getName();
	private static FloatBarManager instance = null;

	private Context context;
	private WindowManager windowManager;
	private BeeFloatBar floatBar;
	private BeeFloatBarContentLayout menu;
	private WindowManager.LayoutParams barParams;
	private WindowManager.LayoutParams menuParams;
	private List<Integer> meanList;
	private int barWidth;
	private int barHeight;
	private int screenWidth;
	private int screenHeight;
	/** 悬浮球顶边在屏幕高度中的位置 **/
	private double heightRate = 0.3;
	private boolean onLeft = true;
	private boolean barShowing = false;
	private boolean menuShowing = false;

	/** 拖动：按下时的触点与窗口位置 **/
	private float downX;
	private float downY;
	private int downParamX;
	private int downParamY;
	private boolean moved;
	private int touchSlop;

	private FloatBarManager(Context context) {
		attach(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		meanList = new MeanTypeList();
		barParams = newParams();
	}

	/** 悬浮窗口属于这个 Activity；换了 Activity 时重新建悬浮球和菜单 **/
	private void attach(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		floatBar = null;
		menu = null;
	}

	public static synchronized FloatBarManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatBarManager(context);
		} else if (context instanceof Activity && context != instance.context && !instance.barShowing) {
			instance.attach(context);
		}
		return instance;
	}

	private static WindowManager.LayoutParams newParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		return params;
	}

	private void measureScreen() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/** 贴边并按 heightRate 放好悬浮球 **/
	private void placeBar() {
		measureScreen();
		barParams.x = onLeft ? 0 : Math.max(0, screenWidth - barWidth);
		barParams.y = (int) (heightRate * Math.max(0, screenHeight - barHeight));
	}

	public void showFloatBar() {
		if (barShowing) {
			return;
		}
		if (floatBar == null) {
			floatBar = new BeeFloatBar(context);
			// 使悬浮球收到整个触摸序列（按下、移动、抬起）
			floatBar.setClickable(true);
			floatBar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			barWidth = floatBar.getMeasuredWidth();
			barHeight = floatBar.getMeasuredHeight();
		}
		placeBar();
		windowManager.addView(floatBar, barParams);
		barShowing = true;
		BeeLog.debug(TAG, "float bar shown at " + barParams.x + "," + barParams.y);
	}

	public void hideFloatBar() {
		hideMenu();
		if (barShowing) {
			windowManager.removeView(floatBar);
			barShowing = false;
		}
	}

	public void refreshPosition() {
		hideMenu();
		if (barShowing) {
			placeBar();
			windowManager.updateViewLayout(floatBar, barParams);
		}
	}

	public void setHeightRate(double heightRate) {
		this.heightRate = Math.min(1, Math.max(0, heightRate));
		refreshPosition();
	}

	public void setMeanList(List<Integer> meanList) {
		this.meanList = meanList;
		if (menu != null) {
			menu.setMeanVisibility(meanList);
		}
	}

	public void hideMenu() {
		if (menuShowing) {
			windowManager.removeView(menu);
			menuShowing = false;
		}
	}

	/** 菜单面板放在悬浮球所在一边的旁边 **/
	private void showMenu() {
		if (menu == null) {
			menu = new BeeFloatBarContentLayout(context, WindowManager.LayoutParams.WRAP_CONTENT, barHeight);
			menu.setMeanVisibility(meanList);
			menuParams = newParams();
		}
		if (onLeft) {
			menu.moveToLeft();
		} else {
			menu.moveToRight();
		}
		menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		menuParams.x = onLeft ? barParams.x + barWidth : Math.max(0, barParams.x - menu.getMeasuredWidth());
		menuParams.y = barParams.y;
		windowManager.addView(menu, menuParams);
		menuShowing = true;
	}

	public void onTouchDown(MotionEvent event) {
		downX = event.getRawX();
		downY = event.getRawY();
		downParamX = barParams.x;
		downParamY = barParams.y;
		moved = false;
	}

	public void onTouchMove(MotionEvent event) {
		float dx = event.getRawX() - downX;
		float dy = event.getRawY() - downY;
		if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
			return;
		}
		moved = true;
		hideMenu();
		barParams.x = Math.min(Math.max(0, downParamX + (int) dx), Math.max(0, screenWidth - barWidth));
		barParams.y = Math.min(Math.max(0, downParamY + (int) dy), Math.max(0, screenHeight - barHeight));
		windowManager.updateViewLayout(floatBar, barParams);
	}

	public void onTouchUp() {
		if (!moved) {
			if (menuShowing) {
				hideMenu();
			} else {
				showMenu();
			}
			return;
		}
		// 松手后贴到较近的一边，并记住高度
		onLeft = barParams.x + barWidth / 2 < screenWidth / 2;
		int free = screenHeight - barHeight;
		heightRate = free > 0 ? (double) barParams.y / free : 0;
		placeBar();
		windowManager.updateViewLayout(floatBar, barParams);
	}
}
