// Stand-in for the Cocos2d-x engine's org.cocos2dx.lib.Cocos2dxGLSurfaceView (the game's GL view).
// No renderer and so no GL thread is ever started (the host has no GL): queued events run at once
// on the caller's thread. The EGL settings (setEGLConfigChooser etc.) are only stored.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView mInstance;
	/** When set, touches with more than one finger are not handled. */
	public static boolean disableMultiTouchesFlag = false;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setFocusableInTouchMode(true);
		mInstance = this;
	}

	/** The last view created. */
	public static Cocos2dxGLSurfaceView getInstance() {
		return mInstance;
	}

	@Override
	public void queueEvent(Runnable r) {
		r.run();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !(disableMultiTouchesFlag && event.getPointerCount() > 1);
	}
}
