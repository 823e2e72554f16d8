/*
 * Shows a full-screen queue overlay with localized title, description and wait-time texts, plus a
 * frame animation on a loading image. Closing it turns off LoginRetryManager's keepResult, cancels
 * the runnable pending on ActivityProvider's handler when both are set, and removes this overlay
 * by class. onData ignores its argument, so the overlay needs no input.
 */
package app.login.history;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.utils.log.KPLog;

import brivomex.LoginRetryManager;
import brivomex.ViewManager;
import ixrotec.BaseOverlay;
import kunpanw.ActivityProvider;
import kunpanw.LanguageUtil;

/**
 * 排队
 */
public class LoginQueueView extends BaseOverlay {

    public Activity activity;

    public TextView titleText, descText, timeText;

    @Override
    public void onAttach(Activity activity, Object data) {
        KPLog.i("KPQueue Show");

        this.activity = activity;

        view = LayoutInflater.from(activity).inflate(R.layout.kp_login_queue, null, true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Added over the activity's content, filling it.
        this.activity.addContentView(view, lp);

        ImageView closeImg = view.findViewById(R.id.id_queue_close_img);
        closeImg.setOnClickListener(this);

        titleText = view.findViewById(R.id.id_queue_title);
        descText = view.findViewById(R.id.id_queue_desc);
        timeText = view.findViewById(R.id.id_queue_desc_time);

        titleText.setText(LanguageUtil.getString("kp_queue_title"));
        descText.setText(LanguageUtil.getString("kp_queue_desc"));
        timeText.setText(LanguageUtil.getString("kp_queue_desc_time"));

        ImageView loadingImg = view.findViewById(R.id.id_queue_loading);
        //获取当前ImageView的动画
        AnimationDrawable animation = (AnimationDrawable) loadingImg.getBackground();
        // The loading image's background must be an AnimationDrawable or the cast fails; start
        // begins running its frames.
        animation.start();
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.id_queue_close_img) {

            // Leaving the queue clears keepResult on the shared retry manager before anything else
            // is torn down.
            LoginRetryManager.getInstance().keepResult = false;

            // Both static fields are checked because either may be unset; removeCallbacks then
            // drops any pending run of that runnable.
            if (null != ActivityProvider.handler
                    && null != ActivityProvider.runnable) {

                ActivityProvider.handler.removeCallbacks(ActivityProvider.runnable);
            }

            // Removed by its class, not popped from the top, so the call does not depend on this
            // overlay being the topmost view.
            ViewManager.getInstance().removeViewByClass(LoginQueueView.class);
        }
    }

    @Override
    public void onData(Object data) {

    }
}
