package com.ralnorix.jz.utils;

import android.content.Context;

public final class DensityUtils {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int dipToPx(Context context, int dip) {
		return dip2px(context, dip);
	}
}
