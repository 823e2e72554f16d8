/*
 * Shows the anti-addiction dialog for a server error code and runs a per-minute playtime countdown
 * for logged-in minors. checkRealName asks the server for the time limit when preferCn is on, the
 * user is logged in and ageRange is 0 to 17. The reply's error code goes to showAntiDialog, and
 * the countdown then restarts. The countdown is a PeriodicTask posted on a Handler with a
 * 60-second period and a TimeLimitTicker, which lowers remainTime and calls checkRealName again
 * once time runs out. Dialog buttons report back through CallbackDispatcher.antiCallback with
 * status 22 or 23.
 */
package brivomex;

import android.os.Handler;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPAntiResponse;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import lormevan.HttpBaseModel;
import norrevik.AntiAddictionCode;
import norrevik.DebugFlags;
import elraro.AntiDialog;
import ixrotec.BaseOverlay;
import kunpanw.LanguageUtil;
import kunpanw.PeriodicTask;

public class AntiAddictionController {

    /**
     * The active countdown, or null. stopCountdown clears it and startCountdown stops it before
     * replacing it, so this field tracks at most one scheduled countdown.
     */
    public PeriodicTask countdownTask;

    public AntiAddictionController() {
    }

    /**
     * Null or empty codes show nothing, and codes matching no branch show nothing either. msg
     * comes from AntiAddictionCode.messages and is null for a code missing from that map.
     */
    public void showAntiDialog(String antiCode) {
        if (antiCode == null || antiCode.length() == 0) {
            return;
        }

        String msg = AntiAddictionCode.messages.get(antiCode);

        // switchAccount
        KPDialogListener switchAccountListener = new KPDialogListener() {
            @Override
            public void close() {
                super.close();
                CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
                if (dispatcher.antiCallback != null) {
                    KPAntiResponse response = new KPAntiResponse();
                    response.setStatus(22);
                    dispatcher.antiCallback.antiCallback(response);
                }
            }

            @Override
            public void msg(int msgId) {
                super.msg(msgId);
                KPLog.i("anti:切换账号");
                CallbackDispatcher.getInstance().logout();
            }
        };

        // ok
        KPDialogListener okListener = new KPDialogListener() {
            @Override
            public void ok() {
                super.ok();
                CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
                if (dispatcher.antiCallback != null) {
                    KPAntiResponse antiResponse = new KPAntiResponse();
                    antiResponse.setStatus(23);
                    dispatcher.antiCallback.antiCallback(antiResponse);
                }
            }
        };

        HashMap<String, Object> params = new HashMap<>();
        params.put("msg", msg);

        // E1510 and E1517 offer account switching and are tagged time_limit, so such a dialog
        // already on top of the view stack is not shown twice; two E1510 replies in a row give one
        // dialog.
        if (antiCode.equalsIgnoreCase("E1510")
                || antiCode.equalsIgnoreCase("E1517")) {

            params.put("showSwitchAccount", true);
            params.put("listener", switchAccountListener);

            ViewManager manager = ViewManager.getInstance();
            BaseOverlay current = null;
            if (manager.viewStack != null && manager.viewStack.size() > 0) {
                current = manager.viewStack.peek();
            }
            if (current instanceof AntiDialog && current.tag.equalsIgnoreCase("time_limit")) {
                KPLog.i("已经显示防沉迷弹窗");
            } else {
                ViewManager.getInstance().showView(AntiDialog.class, params, "time_limit", null);
            }
        } else if (antiCode.equalsIgnoreCase("E1511")) {
            params.put("showSwitchAccount", false);
            params.put("listener", okListener);
            ViewManager.getInstance().showView(AntiDialog.class, params, null, null);
        } else if (antiCode.equalsIgnoreCase("E1512")) {
            params.put("showSwitchAccount", false);
            params.put("listener", okListener);
            ViewManager.getInstance().showView(AntiDialog.class, params, null, null);
        } else if (antiCode.equalsIgnoreCase("E1513")) {
            params.put("showSwitchAccount", false);
            params.put("listener", okListener);
            ViewManager.getInstance().showView(AntiDialog.class, params, null, null);
        } else if (antiCode.equalsIgnoreCase("E1514")) {
            params.put("showSwitchAccount", false);
            params.put("listener", okListener);
            ViewManager.getInstance().showView(AntiDialog.class, params, null, null);
        } else if (antiCode.equalsIgnoreCase("E1515")) {
            params.put("showSwitchAccount", false);
            params.put("listener", okListener);
            ViewManager.getInstance().showView(AntiDialog.class, params, null, null);
        } else if (antiCode.equalsIgnoreCase("E1516")) {
            params.put("showSwitchAccount", false);
            params.put("listener", okListener);
            ViewManager.getInstance().showView(AntiDialog.class, params, null, null);
        } else if (antiCode.equalsIgnoreCase(AntiAddictionCode.E1531.code)
                || antiCode.equalsIgnoreCase(AntiAddictionCode.E1532.code)) {
            String ageLimitMsg = "";

            if ("E1531".equalsIgnoreCase(antiCode)) {
                ageLimitMsg = LanguageUtil.getString("kp_jp_anti_age_0") + "\n"
                        + LanguageUtil.getString("kp_jp_anti_pay_limit");
            } else if ("E1532".equalsIgnoreCase(antiCode)) {
                ageLimitMsg = LanguageUtil.getString("kp_jp_anti_age_16") + "\n"
                        + LanguageUtil.getString("kp_jp_anti_pay_limit");
            }

            params.put("msg", ageLimitMsg);
            params.put("showSwitchAccount", false);
            ViewManager.getInstance().showView(AntiDialog.class, params, null, null);
        }
    }

    public static AntiAddictionController getInstance() {
        if (instance == null) {
            instance = new AntiAddictionController();
        }
        return instance;
    }

    public static AntiAddictionController instance;

    /**
     * Does nothing when no countdown exists. Otherwise it marks the task stopped, removes its
     * pending post from the handler and drops the reference.
     */
    public static void stopCountdown(AntiAddictionController controller) {
        KPLog.i("计数器停止");
        PeriodicTask countdownTask = controller.countdownTask;
        if (countdownTask != null) {
            countdownTask.running = false;
            countdownTask.handler.removeCallbacks(countdownTask);
            controller.countdownTask = null;
        }
    }

    /**
     * Runs after login and again from TimeLimitTicker when time runs out. An ageRange of -1 fails
     * the range test and is skipped, as adults are.
     */
    public void checkRealName() {
        if (DebugFlags.preferCn) {
            KPLog.i("调用实名制请求判断1");
        }
        if (DebugFlags.preferCn && KPAppData.getInstance().isLogin && KPAppData.getInstance().userModel.ageRange < 18 && KPAppData.getInstance().userModel.ageRange > -1) {
            KPLog.i("调用实名制请求判断通过");
            HashMap<String, Object> params = new HashMap<>();
            // The callback shows the dialog for whatever error code came back and then restarts
            // the countdown. A reply with no code shows nothing but still reaches startCountdown.
            KPHttpMgr.getInstance().antiTimeLimitRequest(params, new KPHttpResultCallback() {
                @Override
                public void result(HttpBaseModel result) {
                    super.result(result);
                    String errCode = result.errorCode;
                    showAntiDialog(errCode);

                    startCountdown();
                }
            });
        }
    }

    /**
     * Re-checks the same conditions because the user may have changed or logged out during the
     * request. Nothing starts when remainTime is 0 or less.
     */
    private void startCountdown() {
        KPUserModel userModel = KPAppData.getInstance().userModel;
        if (DebugFlags.preferCn && KPAppData.getInstance().isLogin && userModel != null && userModel.ageRange < 18 && userModel.ageRange > -1) {
            if (userModel.remainTime > 0) {
                // a countdown still running from an earlier check is stopped first
                stopCountdown(this);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                Handler handler = new Handler();
                // 60000 ms between ticks, with 60 taken off remainTime per tick: remainTime 180
                // drops to 120, then 60, then 0, and the third tick stops the countdown and
                // re-checks.
                countdownTask = new PeriodicTask(handler, 1000 * 60, new TimeLimitTicker(this, 60));
                countdownTask.running = true;
                // Only the first run is posted here, and it comes one full delay later, not at
                // once.
                handler.postDelayed(countdownTask, countdownTask.delay);
            }
        }
    }
}
