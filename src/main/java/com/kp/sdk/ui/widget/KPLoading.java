package com.kp.sdk.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import kunpanw.ActivityProvider;

/**
 * A full-screen loading overlay (a spinner on a dim layer) added over the current activity. It
 * blocks touches to the views below. At most one overlay exists: showing again moves it to the new
 * activity. All view work runs on the activity's UI thread.
 */
public class KPLoading {
    public static KPLoading instance;

    public static KPLoading getInstance() {
        if (instance == null) {
            instance = new KPLoading();
        }
        return instance;
    }

    public Activity activity;
    public FrameLayout overlay;

    public void show() {
        show(ActivityProvider.getActivity());
    }

    public void show(Activity activity) {
        show(activity, false);
    }

    /**
     * A cancelable overlay is hidden by a tap on it; otherwise only hide() removes it.
     */
    public void show(final Activity activity, final boolean cancelable) {
        this.activity = activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeOverlay();
                overlay = new FrameLayout(activity);
                overlay.setBackgroundColor(0x66000000);
                overlay.setClickable(true);
                if (cancelable) {
                    overlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hide();
                        }
                    });
                }
                ProgressBar progressBar = new ProgressBar(activity);
                overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /**
     * Does nothing when no overlay was shown.
     */
    public void hide() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeOverlay();
            }
        });
    }

    private void removeOverlay() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
