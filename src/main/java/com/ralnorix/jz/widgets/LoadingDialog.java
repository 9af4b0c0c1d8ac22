/*
 * Dialog that spins a "loading_icon" image while it is shown, starting the animation in show and
 * clearing it in dismiss. It inflates no layout itself; LoadingDialogBuilder sets the content
 * view, and that view must contain the icon before show or dismiss is called.
 */
package com.ralnorix.jz.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralnorix.jz.utils.ResourceUtil;

public final class LoadingDialog extends Dialog {
	 private Context context;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		 this.context = context;
	}
	
	@Override
	public final void dismiss() {
		// Clearing the animation before dismissing stops it from running on the hidden view.
		ImageView iconImageView = (ImageView) findViewById(ResourceUtil.getViewId(context, "loading_icon"));
		iconImageView.clearAnimation();
		super.dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
    
	@Override
	public final void show() {
		ImageView iconImageView = (ImageView) findViewById(ResourceUtil.getViewId(context, "loading_icon"));
    	// The animation resource is found by name in the host package, not through a generated R
    	// constant.
    	Animation iconAnimation = AnimationUtils.loadAnimation(context, context.getResources().getIdentifier("loading_animation", "anim",context.getPackageName()));
    	iconAnimation.setInterpolator(new LinearInterpolator()); //---允许一个匀速旋转
        iconImageView.startAnimation(iconAnimation);
        super.show();
    }
	
}
