package util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ixrotec.AppContext;

/**
 * Registered by KPSDK.applicationOnCreate. Keeps the activity last created, started or resumed in
 * AppContext.activity, where ActivityProvider reads it, and clears it when that activity is
 * destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static ActivityLifecycleTracker instance;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppContext.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppContext.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContext.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (AppContext.activity == activity) {
            AppContext.activity = null;
        }
    }
}
