/*
 * Draws the floating ball: it inflates its layout, keeps the icon and the icon's declared size,
 * and forwards touch down, move and up events to the FloatBarManager instance fetched for its
 * context.
 */
package com.ralnorix.jz.floatbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnorix.jz.utils.BeeLog;
import com.ralnorix.jz.utils.ResourceUtil;

/**
 * 悬浮球View组件
 */
@SuppressLint("NewApi")
public class BeeFloatBar extends LinearLayout{
	
	private static String TAG = BeeFloatBar.class.getName();
	
	/** 悬浮球位图 **/
	private ImageView floatIcon;
	
	/** 悬浮球宽度 **/
	public int floatWidth;
	/** 悬浮球高度 **/
	public int floatHeight;
	
	private FloatBarManager controller;
	
	public BeeFloatBar(Context context) {
		this(context, null);
	}
		
	public BeeFloatBar(Context context, AttributeSet attrs) {		
		super(context, attrs);
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "bee_floatbar_layout"), this);
				
		floatIcon = (ImageView) findViewById(ResourceUtil.getViewId(context, "float_icon"));
		
		/** 悬浮球View组件上定义的宽度，高度 **/
		floatWidth = floatIcon.getLayoutParams().width;
		floatHeight = floatIcon.getLayoutParams().height;
		controller = FloatBarManager.getInstance(context);
	}
	
	public final ImageView getFloatIcon(){
		return floatIcon;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only these three actions reach the manager; ACTION_CANCEL and any other action go only
		// to the superclass, whose result is returned for every event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			BeeLog.debug(TAG, "ACTION_DOWN");
			controller.onTouchDown(event);
			
			break;
		case MotionEvent.ACTION_MOVE:
			
			controller.onTouchMove(event);
			
			break;
		case MotionEvent.ACTION_UP:
				
			BeeLog.debug(TAG, "ACTION_UP");
			controller.onTouchUp();
		}
		return super.onTouchEvent(event);
	}
}
