/*
 * Shows or hides the Bee SDK floating button as activities move through their lifecycle. The
 * controller registers one instance on the application in its init method, so callbacks arrive for
 * every activity of the app. Only an activity whose class equals that of BeeSdkController.context
 * acts, and only while the static isLogin and showFloatBtn flags are both true. Resume shows the
 * button, pause and destroy hide it, and the remaining callbacks do nothing.
 */
package com.melvetro.unisdk.channel.beeimpl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melvetro.unisdk.utils.UniSdkLog;
import com.ralnorix.jz.platform.BeeSdkBaseTransit;

final class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
    final BeeSdkController controller;
    ActivityLifecycleWatcher(BeeSdkController controller) {
        this.controller = controller;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        UniSdkLog.d(controller.TAG, "onActivityDestroyed," + activity.getClass() + ",islogin:" + BeeSdkController.isLogin);
        // Comparing classes rather than instances lets a recreated copy of the game activity still
        // match; context is already set because init assigns it before registering this watcher.
        if (activity.getClass() == BeeSdkController.context.getClass()
                && BeeSdkController.isLogin && BeeSdkController.showFloatBtn)
            BeeSdkBaseTransit.getInstance().hideFloatBtn(activity);

    }

    @Override
    public final void onActivityPaused(Activity activity) {
        UniSdkLog.d(controller.TAG, "onActivityPaused," + activity.getClass() + ",islogin:" + BeeSdkController.isLogin);
        if (activity.getClass() == BeeSdkController.context.getClass()
                && BeeSdkController.isLogin && BeeSdkController.showFloatBtn)
            BeeSdkBaseTransit.getInstance().hideFloatBtn(activity);

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        UniSdkLog.d(controller.TAG, "onActivityResumed," + activity.getClass() + ",islogin:" + BeeSdkController.isLogin);
        if (activity.getClass() == BeeSdkController.context.getClass()
                && BeeSdkController.isLogin && BeeSdkController.showFloatBtn)
            BeeSdkBaseTransit.getInstance().showFloatBtn(activity);

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity,
                                                  Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

}
