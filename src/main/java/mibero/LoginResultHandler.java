/*
 * Parses the login reply JSON into a KPUserModel and reports it. A failed reply goes through
 * ErrorCodeHandler, may reload the retry settings on E1123, and is reported at once. A successful
 * reply fills the model, stores it locally and in KPAppData, and reports it. When
 * DebugFlags.preferCn is set, it then routes by ageRange to the real-name dialog, the adult notice
 * or the anti-addiction check. It logs login events, and in debug mode schedules a draggable debug
 * panel after 2000 ms. Unparseable JSON is reported as a connection failure.
 */
package mibero;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPUserResponse;
import com.kp.sdk.utils.KPStrUtil;

import java.util.HashMap;

import jalnolin.Listener;
import norrevik.DebugFlags;
import brivomex.AgreementFlow;
import brivomex.AntiAddictionController;
import brivomex.CallbackDispatcher;
import brivomex.InstanceHolder;
import brivomex.StateHolder;
import brivomex.UserModelStore;
import brivomex.ViewManager;
import welremex.FloatDragListener;
import welremex.FloatWindow;
import elraro.RealNameDialog;
import kunpanw.ActivityProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultHandler {

    /**
     * Each run that parses the JSON reports exactly once, on the failure model at the E1123
     * branch's end or on the success model after storage.
     */
    public void parseLoginResponse(String jsonStr, KPHttpResultCallback callback) {
        KPUserModel model = new KPUserModel();
        try {
            JSONObject obj = new JSONObject(jsonStr);
            boolean success = obj.optBoolean("success");
            if (!success) {
                model.msg = obj.optString("errorMessage");
                // Passing true for isLogin stops F10001 from clearing views and logging out in the
                // middle of a login attempt.
                model.errorCode = ErrorCodeHandler.handleErrorCode(obj, true);
                // E1123 carries the retry policy. The list is cleared before the refill so delays
                // from an earlier reply never mix in. For example, time [1,3,5] leaves
                // retryTimeList as 1, 3, 5, and a reply without time leaves it empty.
                if (model.errorCode.equalsIgnoreCase("E1123")) {
                    JSONObject data = obj.optJSONObject("data");
                    if (data != null) {
                        // When enable or maxTime is absent, optBoolean and optInt store false and
                        // 0.
                        KPAppData.getInstance().isUseRetry = data.optBoolean("enable");
                        KPAppData.getInstance().retryMaxTime = data.optInt("maxTime");

                        JSONArray array = data.optJSONArray("time");
                        KPAppData.getInstance().retryTimeList.clear();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            KPAppData.getInstance().retryTimeList.add(array.optInt(i));
                        }
                    }
                }
                notifyLoginResult(callback, model);
                return;
            }
            JSONObject data = obj.optJSONObject("data");
            // The opt getters read absent string fields as empty strings and absent numbers as 0,
            // so a sparse data object still yields a model.
            String uid = data.optString("uid");
            String name = data.optString("nickName");
            String loginId = data.optString("account");
            int loginType = data.optInt("type");
            String token = data.optString("token");
            String pwd = data.optString("password");
            String openId = data.optString("openId");
            int isRetain = data.optInt("isRetain");

            model.success = true;
            model.loginType = KPELoginType.getEnum(loginType);
            model.account = loginId;
            model.nickName = name;
            model.uid = uid;
            model.psd = pwd;
            model.token = token;
            model.openId = openId;
            model.isRetention = isRetain;
            model.timestamp = KPStrUtil.timestamp10();

            // realInfo is optional. Without it, antiTimestamp, remainTime and ageRange keep the
            // new model's initial values, and the ageRange checks below read them as they are.
            JSONObject realInfo = data.optJSONObject("realInfo");
            if (realInfo != null) {
                int realTimestamp = realInfo.optInt("timestamp");
                int remain = realInfo.optInt("remainTime");
                int ageRange = realInfo.optInt("ageRange");
                model.antiTimestamp = realTimestamp;
                model.remainTime = remain;
                model.ageRange = ageRange;
            }
            // 本地存储
            UserModelStore.saveUserModel(ActivityProvider.getContext(), model);
            // The model is saved locally, the history is reloaded and the model is set in
            // KPAppData, all before notifyLoginResult, so the stored state is in place by the time
            // listeners run.
            KPAppData.getInstance().getHistoryUser(ActivityProvider.getContext());
            KPAppData.getInstance().setUserModel(model);

            // antiNotified is cleared for every successful login before the result goes out.
            CallbackDispatcher.getInstance().antiNotified = false;
            notifyLoginResult(callback, model);

            // ageRange picks exactly one path: -1 opens RealNameDialog, 18 or more reports the
            // adult result at once, and 0 to 17 starts checkRealName. For example, ageRange 16
            // fails the first two tests and calls checkRealName, while a value below -1 matches no
            // branch.
            if (DebugFlags.preferCn) {
                //防沉迷弹框
                if (model.ageRange == -1) {
                    // 未实名弹框
                    AgreementFlow.getInstance().getClass();
                    ViewManager.getInstance().showView(RealNameDialog.class, null, null, null);
                } else if (model.ageRange >= 18) {
                    // 直接返回防沉迷成功
                    CallbackDispatcher.getInstance().notifyAntiAge();
                } else if (model.ageRange > -1) {
                    // 启动防沉迷定时器
                    AntiAddictionController.getInstance().checkRealName();
                }

                InstanceHolder.getInstance().getClass();
                // enterGame is logged only in the preferCn branch, while the login event below is
                // logged for every successful reply.
                KPEventMgr.getInstance().enterGame();
            }

            HashMap<String, String> paramsMap = new HashMap<>();
            if (model.uid != null) {
                paramsMap.put("uid", model.uid);
            }
            KPEventMgr.getInstance().login(paramsMap);

            // debug悬浮窗
            if (KPAppData.getInstance().isDebug) {
                // StateHolder.instance is created lazily. enabled is set only inside the delayed
                // task, and once it is true later logins skip scheduling the panel.
                if (StateHolder.instance == null) {
                    StateHolder.instance = new StateHolder();
                }
                if (!StateHolder.instance.enabled) {
                    // 没有显示过 延迟调用
                    ActivityProvider.postDelayed(2000, new Listener() {
                        @Override
                        public void onComplete() {
                            // The task runs 2000 ms after scheduling, so the holder is checked
                            // again, and enabled is set before any window work starts.
                            if (StateHolder.instance == null) {
                                StateHolder.instance = new StateHolder();
                            }
                            StateHolder.instance.enabled = true;
                            FloatWindow floatWindow = new FloatWindow();
                            // The panel attaches to ViewManager's pendingActivity as it stands
                            // when the task runs, not when it was scheduled. The WindowManager
                            // comes from that activity.
                            floatWindow.activity = ViewManager.getInstance().pendingActivity;
                            floatWindow.windowManager = (WindowManager) floatWindow.activity.getSystemService(Context.WINDOW_SERVICE);
                            // The root is built only if the FloatWindow has none yet: a red
                            // rounded background with a centred white title at text size 16.
                            if (floatWindow.rootLayout == null) {
                                floatWindow.rootLayout = new RelativeLayout(floatWindow.activity);
                                floatWindow.rootLayout.setBackground(floatWindow.activity.getResources().getDrawable(R.drawable.kp_round_btn_red_solid));

                                TextView textView = new TextView(floatWindow.activity);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                textView.setText(floatWindow.activity.getString(R.string.kp_debug_title));
                                textView.setTextColor(Color.WHITE);
                                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                textView.setTextSize(16);
                                floatWindow.rootLayout.addView(textView, layoutParams);
                            }

                            if (floatWindow.layoutParams == null) {
                                floatWindow.layoutParams = new WindowManager.LayoutParams();
                            }

                            // An application panel that never takes focus and lets touches outside
                            // it pass to the windows behind, so the game underneath keeps its
                            // input.
                            floatWindow.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                            floatWindow.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                            //宽高
                            floatWindow.layoutParams.width = ActivityProvider.dpToPx(floatWindow.activity, 120f);
                            // The size is 120 by 40 dp, converted to pixels for this activity's
                            // density.
                            floatWindow.layoutParams.height = ActivityProvider.dpToPx(floatWindow.activity, 40f);
                            //起始位置
                            floatWindow.layoutParams.x = ActivityProvider.dpToPxInt(floatWindow.activity, 0);//初始在左侧
                            // With LEFT|TOP gravity, x and y are offsets from the top-left corner,
                            // so the panel starts flush left and 100 dp down.
                            floatWindow.layoutParams.y = ActivityProvider.dpToPxInt(floatWindow.activity, 100);
                            floatWindow.layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                            floatWindow.layoutParams.format = PixelFormat.TRANSLUCENT;//透明

                            int screenWidth = floatWindow.activity.getResources().getDisplayMetrics().widthPixels;
                            int screenHeight = floatWindow.activity.getResources().getDisplayMetrics().heightPixels;
                            // The view is added only while the activity is not finishing, but the
                            // touch listener below is attached to the root in either case.
                            if (!floatWindow.activity.isFinishing()) {
                                floatWindow.windowManager.addView(floatWindow.rootLayout, floatWindow.layoutParams);
                            }
                            int halfScreenWidth = floatWindow.activity.getResources().getDisplayMetrics().widthPixels / 2;
                            // FloatDragListener receives the window and the full screen width in
                            // pixels.
                            floatWindow.rootLayout.setOnTouchListener(new FloatDragListener(floatWindow, screenWidth));
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Every read above uses the opt getters, which do not throw JSONException. Only the
            // JSONObject constructor can land here, before anything has been reported.
            notifyConnectFailure(callback);
        }
    }

    /**
     * Builds the model reported for unparseable replies: success false, status 1 and a fixed
     * connection-failed message, then passes it through the usual notification order.
     */
    public void notifyConnectFailure(KPHttpResultCallback callback) {
        KPUserModel model = new KPUserModel();
        model.success = false;
        model.msg = "连接失败";
        model.status = 1;
        notifyLoginResult(callback, model);
    }

    /**
     * Order: the direct callback first, then loginCallback on success only, then
     * customLoginCallback for success and failure when customLogin is set. resetLoginUIData runs
     * only when loginCallback exists.
     */
    public void notifyLoginResult(KPHttpResultCallback callback, KPUserModel userModel) {
        if (callback != null) {
            callback.result(userModel);
        }
        if (userModel.success) {
            CallbackDispatcher instance = CallbackDispatcher.getInstance();
            if (instance.loginCallback != null) {
                KPUserResponse response = new KPUserResponse();
                response.userModel = userModel;
                // Inside this branch success is true, so this status is always 1.
                response.setStatus(userModel.success ? 1 : 0);
                // UI data is reset before loginCallback runs, so it is already cleared when the
                // game receives the result.
                KPAppData.getInstance().resetLoginUIData();
                instance.loginCallback.login(response);
            }
        }
        // For example, a failed login reaches customLoginCallback with status 0 and the errorCode
        // that parseLoginResponse set.
        if (KPAppData.getInstance().customLogin) {
            CallbackDispatcher instance = CallbackDispatcher.getInstance();
            if (instance.customLoginCallback != null) {
                KPUserResponse response = new KPUserResponse();
                response.userModel = userModel;
                response.setStatus(userModel.success ? 1 : 0);
                instance.customLoginCallback.login(response);
            }
        }
    }

}
