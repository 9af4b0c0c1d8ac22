/*
 * Rounded-rectangle background with a fixed fill colour and a white border; the corner radius and
 * the border width are given in pixels.
 */
package com.ralnorix.jz.widgets;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class RoundedStrokeDrawable extends GradientDrawable {
	public RoundedStrokeDrawable(int roundRadius, int strokeWidth) {
		setColor(0xffefeeee);// 内部填充色
		setShape(RECTANGLE);
		setCornerRadius(roundRadius);
		setStroke(strokeWidth, Color.WHITE);
	}
}
