package kunpanw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ixrotec.AppContext;
import jalnolin.Listener;

/**
 * Current activity, main-thread delays, URL opening and dp conversion. The current activity is the
 * one util.ActivityLifecycleTracker keeps in AppContext.activity.
 */
public class ActivityProvider {

    /**
     * Shared by every delayed post. LoginRetryManager replaces it and stores its pending retry in
     * runnable, so LoginQueueView can cancel that retry.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Runnable runnable;

    public static Activity getActivity() {
        return AppContext.activity;
    }

    public static Activity getCurrentActivity() {
        return AppContext.activity;
    }

    /**
     * The current activity, or the application context while no activity is tracked.
     */
    public static Context getContext() {
        if (AppContext.activity != null) {
            return AppContext.activity;
        }
        return AppContext.context;
    }

    /**
     * Runs listener.onComplete() on handler's thread after ms milliseconds.
     */
    public static void postDelayed(int ms, Listener listener) {
        handler.postDelayed(new DelayedRunnable(listener), ms);
    }

    public static void runDelayed(int ms, Listener listener) {
        postDelayed(ms, listener);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent, normally in the browser.
     */
    public static void openWebPage(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openUrl(Activity activity, String url) {
        openWebPage(activity, url);
    }

    /**
     * Rounded to the nearest pixel, e.g. 10dp at density 3.0 gives 30.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxInt(Activity activity, int dp) {
        return dpToPx(activity, dp);
    }
}
