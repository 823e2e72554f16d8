/*
 * Shows a short text banner above an Activity's content. It inflates and attaches the banner, sets
 * the message and an optional top margin, and animates it in. It then schedules RemoveViewTask to
 * detach the banner after three seconds. Each call adds its own view, so overlapping calls stack
 * banners.
 */
package ixrotec;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.R;

import kunpanw.ActivityProvider;

/*
 * 顶部的Banner提示信息
 */
public class BannerTip {

    /**
     * @param actx      Context
     * @param message   信息
     * @param topMargin 顶部位置
     */
    public static void showBanner(Context actx, String message, float topMargin) {
        // 从Context转成Activity
        final Activity activity = (Activity) actx;
        // actx must be an Activity, or the cast above throws.
        View view = LayoutInflater.from(activity).inflate(R.layout.kp_banner_tip, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(view, layoutParams);

        // 界面
        TextView bannerTipTV = view.findViewById(R.id.kp_banner_text);
        bannerTipTV.setVisibility(View.VISIBLE);
        bannerTipTV.setText(message);
        // Zero keeps the layout's own margin; any other value is taken as dp and converted to
        // pixels.
        if (0 != topMargin) {
            RelativeLayout layout = view.findViewById(R.id.kp_banner_content_layout);
            LinearLayout.LayoutParams linearLayoutParams =
                    (LinearLayout.LayoutParams) layout.getLayoutParams();
            linearLayoutParams.topMargin = ActivityProvider.dpToPx(activity, topMargin);
            layout.setLayoutParams(linearLayoutParams);
        }
        LinearLayout bannerTipLL = view.findViewById(R.id.kp_banner_linearlayout);

        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                R.anim.kp_login_toast_anim);
        bannerTipLL.startAnimation(animation);
        // The no-argument Handler uses the calling thread's Looper, so call this from a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new RemoveViewTask(view), 3000);
    }

}
