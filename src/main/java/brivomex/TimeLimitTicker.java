/*
 * Runs one tick of the anti-addiction countdown: each call takes 60 from the user's remainTime
 * and, once it drops below 1, stops the countdown and has AntiAddictionController check again.
 */
package brivomex;

import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import jalnolin.AbstractHandler;
import norrevik.DebugFlags;

/**
 * 防沉迷定时完成回调
 */
public class TimeLimitTicker extends AbstractHandler {

    public final AntiAddictionController controller;

    public TimeLimitTicker(AntiAddictionController controller, int duration) {
        this.controller = controller;
    }

    @Override
    public void onPause() {
        if (KPAppData.getInstance().userModel != null) {
            KPAppData.getInstance().userModel.remainTime -= 60;
            if (DebugFlags.logEnabled) {
                KPLog.i("" + KPAppData.getInstance().userModel.remainTime);
            }

            // Stopping comes before checkRealName, which may start a new countdown if more time is
            // granted.
            if (KPAppData.getInstance().userModel.remainTime < 1) {
                AntiAddictionController.stopCountdown(controller);
                controller.checkRealName();
            }
        } else {
            AntiAddictionController.stopCountdown(controller);
        }
    }
}
