/*
 * Forwards game lifecycle, role, ad, guide and user-id events to the AnalyticsTracker,
 * AdjustTracker and AnalyticsManager singletons, and to the SDK event endpoint through KPHttpMgr.
 * Server events for entering, staying in and leaving the game are sent only while KPAppData
 * reports a login. enterGame reports entry and starts a heartbeat that sends kp_sdk_game_live,
 * while levelGame, also reached from logout, stops it and reports leaving. The single instance
 * holds the heartbeat task in mRunnable, which liveTimer replaces and stopLiveTimer clears.
 */
package com.kp.sdk.mgr;

import android.os.Bundle;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;
import java.util.Map;

import jalnolin.AbstractHandler;

import norrevik.DebugFlags;

import lormevan.HttpBaseModel;

import brivomex.AnalyticsTracker;

import app.tracking.AdjustTracker;

import galvovex.AnalyticsManager;

import kunpanw.PeriodicTask;

import org.json.JSONObject;

// 描述：游戏内部统计日志回调
public class KPEventMgr {

    private static KPEventMgr mInstance = null;
    /**
     * Created on the first call and reused afterwards, so every caller shares the same heartbeat
     * state.
     */
    public static KPEventMgr getInstance(){
        if(mInstance == null){
            mInstance = new KPEventMgr();
        }
        return mInstance;
    }

    public void startApp(){
    }

    /**
     * Exceptions from tracker setup are printed rather than passed on to the caller.
     */
    public void eventAppStart(){
        try {
            AnalyticsTracker.getInstance().initTracking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void eventAdInit(){
        // The ad-init event is sent with null attributes.
        AnalyticsTracker.getInstance().trackEvent(KPEvent.kpEventAdInit.getName(),null);
    }

    public void login(){
        try {
            AnalyticsTracker.getInstance().trackLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each map entry becomes a string extra in a Bundle that is logged as kp_login through the
     * tracker's firebaseAnalytics field, followed by trackLogin. Unlike login(), nothing here is
     * caught, and a null map throws.
     */
    public void login(Map<String,String> params){
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        tracker.firebaseAnalytics.logEvent("kp_login", bundle);
        tracker.trackLogin();
    }
    //游戏登录
    public void eventLogin(){
    }


    /**
     * Any exception is printed; the call ends in levelGame, which stops the heartbeat and reports
     * leaving if still logged in.
     */
    public void logout(){
        try {
            AnalyticsTracker.getInstance();
            AdjustTracker.getInstance();
            boolean isUseAdjust = KPAppData.getInstance().isUseAdjust;
            AnalyticsManager.getInstance();
            boolean isUseFirebaseAnalytics = KPAppData.getInstance().isUseFirebaseAnalytics;
            levelGame();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //游戏注销
    public void eventLogout(){
        AnalyticsTracker.getInstance();
    }


    /**
     * Only non-empty role fields are added, so a role with id r1 and an empty name yields an
     * object holding just the RoleId key. A null roleModel sends nothing.
     */
    public void eventRoleInfo(KPRoleModel roleModel) {

        AnalyticsTracker.getInstance();

        if (roleModel != null) {
            try {
                JSONObject object = new JSONObject();
                if (!KPStrUtil.isEmpty(roleModel.getRoleId())) {
                    object.put(KPEventAttr.RoleId.getName(), roleModel.getRoleId());
                }
                if (!KPStrUtil.isEmpty(roleModel.getRoleName())) {
                    object.put(KPEventAttr.RoleName.getName(), roleModel.getRoleName());
                }
                if (!KPStrUtil.isEmpty(roleModel.getRoleLevel())) {
                    object.put(KPEventAttr.Level.getName(), roleModel.getRoleLevel());
                }
                if (!KPStrUtil.isEmpty(roleModel.getServerId())) {
                    object.put(KPEventAttr.ServerId.getName(), roleModel.getServerId());
                }
                if (!KPStrUtil.isEmpty(roleModel.getServerName())) {
                    object.put(KPEventAttr.ServerName.getName(), roleModel.getServerName());
                }
                if (!KPStrUtil.isEmpty(roleModel.getVipLevel())) {
                    object.put(KPEventAttr.VipLevel.getName(), roleModel.getVipLevel());
                }
                AdjustTracker adjustTracker = AdjustTracker.getInstance();
                KPEvent kpEventRoleInfo = KPEvent.kpEventRoleInfo;
                adjustTracker.trackCustomEvent(kpEventRoleInfo.getName(), object);
                // The same object is sent a second time under the create-role event name, but only
                // the role-info name goes to AnalyticsManager.
                adjustTracker.trackCustomEvent(KPEvent.kpEventCreateRole.getName(), object);
                AnalyticsManager.getInstance().logEvent(kpEventRoleInfo.getName(), object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //进入游戏
    public void enterGame() {

        // When logged out this returns before any request, so no heartbeat starts.
        if(!KPAppData.getInstance().isLogin){
            KPLog.i("未登录");
            return;
        }

        Map<String,Object> request = new HashMap<>();
        request.put("eventType", "kp_sdk_game_enter");
        // The reply is ignored; the override only delegates to the no-op base method.
        KPHttpMgr.getInstance().eventRequest(request, new KPHttpResultCallback(){
            @Override
            public void result(HttpBaseModel model) {
                super.result(model);
            }

        });


        //心跳监听
        liveTimer();

        AnalyticsTracker.getInstance();
    }
    //心跳上报
    public void live(){
        if(!KPAppData.getInstance().isLogin){
            KPLog.i("未登录");
            return;
        }

        Map<String,Object> request = new HashMap<>();
        request.put("eventType", "kp_sdk_game_live");
        KPHttpMgr.getInstance().eventRequest(request, new KPHttpResultCallback(){
            @Override
            public void result(HttpBaseModel model) {
                super.result(model);
            }
        });
    }


    //游戏退出
    public void levelGame() {

        //停止心跳
        stopLiveTimer();

        // The heartbeat was already stopped just above, before this check, so it stops even when
        // the user is logged out.
        if(!KPAppData.getInstance().isLogin){
            KPLog.i("未登录");
            return;
        }

        Map<String,Object> request = new HashMap<>();
        request.put("eventType", "kp_sdk_game_leave");
        KPHttpMgr.getInstance().eventRequest(request, new KPHttpResultCallback(){
            @Override
            public void result(HttpBaseModel model) {
                super.result(model);
            }
        });
    }

    //游戏下单
    public void eventStartPay(JSONObject request) {

        AnalyticsTracker.getInstance();
    }

    public void purchase(Map<String,Object> request) {
    }


    //每隔5分钟上报一次心跳
    private PeriodicTask mRunnable;

    //心跳监听
    public void liveTimer(){
        // Runs only when DebugFlags.preferCn is set and the user is logged in. Stopping first
        // keeps repeated calls from leaving two tasks posted; live() reports once straight away,
        // and the task's first run is posted after 1000*60*5 = 300000 ms.
        if(DebugFlags.preferCn){
            if(!KPAppData.getInstance().isLogin){
                return;
            }
            KPLog.i("live 开始");
            stopLiveTimer();

            //先上报一次
            live();

            // A Handler built without arguments binds to the calling thread's Looper, so this must
            // be called on a thread that has one.
            final Handler handler = new Handler();
            //5分钟上报一次
            mRunnable = new PeriodicTask(handler, 1000 * 60 * 5, new AbstractHandler() {
                @Override
                public void onPause() {
                    live();
                }
            });

            // running is set before posting, and stopLiveTimer clears it.
            mRunnable.running = true;
            handler.postDelayed(mRunnable, mRunnable.delay);
        }
    }

    //停止监听
    private void stopLiveTimer(){
        // Clears running, removes pending posts of the task from its handler and nulls the field,
        // so a later liveTimer builds a new task; does nothing when no task exists.
        if(mRunnable != null){
            KPLog.i("live 停止");
            mRunnable.running = false;
            mRunnable.handler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }



    //广告收益上报
    public void eventAdRevenue(double revenue){

        AnalyticsTracker.getInstance();
        AdjustTracker.getInstance();
        try {
            // Revenue is recorded under the ironsource_sdk source in USD, and failures are
            // printed.
            AdjustAdRevenue adRevenue = new AdjustAdRevenue("ironsource_sdk");
            adRevenue.setRevenue(revenue, "USD");
            Adjust.trackAdRevenue(adRevenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Reward click and finish events go to trackEvent with names taken from KPEvent.
     */
    public void eventAdRewardClick(JSONObject jsonObject){
        AnalyticsTracker.getInstance().trackEvent(KPEvent.kpEventAdRewardClick.getName(),jsonObject);
    }


    public void eventAdRewardFinish(JSONObject jsonObject){
        AnalyticsTracker.getInstance().trackEvent(KPEvent.kpEventAdRewardFinish.getName(),jsonObject);
    }


    //引导开始
    public void eventGuideStart(JSONObject jsonObject){
        AnalyticsTracker.getInstance();
        AdjustTracker adjustTracker = AdjustTracker.getInstance();
        KPEvent kpEventGuideStart2 = KPEvent.kpEventGuideStart2;
        // The event name comes from toString(), which KPEvent overrides to give the same name as
        // getName().
        adjustTracker.trackCustomEvent(kpEventGuideStart2.toString(), jsonObject);
        AnalyticsManager.getInstance().logEvent(kpEventGuideStart2.toString(), jsonObject);
    }

    //引导结束
    public void eventGuideEnd(JSONObject jsonObject){

        AnalyticsTracker.getInstance();
        AdjustTracker adjustTracker = AdjustTracker.getInstance();
        KPEvent kpEventGuideEnd = KPEvent.kpEventGuideEnd;
        // Follows the same pattern as the guide-start event, sending one name and one object to
        // both trackers.
        adjustTracker.trackCustomEvent(kpEventGuideEnd.toString(), jsonObject);
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        new JSONObject();
        analyticsManager.logEvent(kpEventGuideEnd.toString(), jsonObject);
    }


    //第二日留存
    public void secondRetention(String traceId,JSONObject jsonObject){

        AnalyticsTracker.getInstance();
    }

    /**
     * The caller's name and object are passed through unchanged.
     */
    public void eventCustom(String eventName,JSONObject jsonObject) {
        AnalyticsTracker.getInstance().trackEvent(eventName,jsonObject);
    }


    //设置用户ID
    public void singularUserId(String userId){
        AnalyticsTracker.getInstance();
        AdjustTracker.getInstance();
        // With Adjust enabled and a non-empty id, the id becomes the global callback parameter
        // ta_account_id; with Firebase analytics enabled, it is also logged as a login event under
        // the key uid.
        if (KPAppData.getInstance().isUseAdjust && !KPStrUtil.isEmpty(userId)) {
            Adjust.addGlobalCallbackParameter("ta_account_id", userId);
        }
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        if (KPAppData.getInstance().isUseFirebaseAnalytics && !KPStrUtil.isEmpty(userId)) {
            try {
                JSONObject object = new JSONObject();
                object.put("uid", userId);
                analyticsManager.logEvent("login", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
