/*
 * Starts Adjust and Firebase Analytics once per process and sends each event to both. initTracking
 * first checks the Adjust flag in KPAppData; if setup has not run, it fills the AdjustTracker
 * event-name map, reads adjust.json from the app assets and parses it into tokens with
 * ConfigParser. Adjust is initialized only when that parse yields tokens, and the start event is
 * then sent. The Firebase branch does the same for AnalyticsManager. Each tracker's enabled flag
 * is the shared state that stops a second setup. trackEvent and trackLogin forward events to both
 * trackers, and trackLogin also sends a second-day retention event gated by UserModelStore.
 */
package brivomex;

import android.content.Context;
import android.content.res.AssetManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPEvent;
import com.kp.sdk.model.KPEventAttr;
import com.kp.sdk.utils.log.KPLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracking.AdjustTracker;
import galvovex.AnalyticsManager;
import ixrotec.AppContext;
import kunpanw.ConfigParser;

public class AnalyticsTracker {

    /**
     * Set once by initFacebookLogger in the constructor; the methods in this class do not log
     * through it.
     */
    public AppEventsLogger facebookLogger;
    /**
     * A Firebase handle held by this tracker alone; events in this class go through
     * AnalyticsManager's own handle instead.
     */
    public FirebaseAnalytics firebaseAnalytics;

    /**
     * The Facebook logger and Firebase are built from AppContext.context as it stands at first
     * getInstance.
     */
    public AnalyticsTracker() {
        initFacebookLogger();
        firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.context);
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public static AnalyticsTracker instance;

    /**
     * Call after the KPAppData flags and adjustToken are loaded. Each SDK block runs setup only
     * when its flag is on and its tracker is not yet enabled, so a repeated call only resends the
     * start event to each enabled tracker.
     */
    public void initTracking() {
        AdjustTracker adjustTracker = AdjustTracker.getInstance();
        if (KPAppData.getInstance().isUseAdjust) {
            if (KPAppData.getInstance().isUseAdjust && !adjustTracker.enabled) {
                adjustTracker.enabled = true;
                // Maps internal kp_* event names to the names sent to Adjust; a new map replaces
                // any earlier one.
                HashMap<String, String> eventNames = new HashMap<>();
                adjustTracker.eventNames = eventNames;
                eventNames.put("kp_app_start", "app_start");
                adjustTracker.eventNames.put("kp_tutorial_start", "guide_start");
                adjustTracker.eventNames.put("kp_tutorial_end", "guide_end");
                adjustTracker.eventNames.put("kp_1d_retention", "day1_retention");
                adjustTracker.eventNames.put("kp_login", "login");
                adjustTracker.eventNames.put("kp_enter_game", "enter_game");
                adjustTracker.eventNames.put("kp_checkout_initiated", "checkout_initiated");
                adjustTracker.eventNames.put("kp_ad_reward_click", "ad_click");
                adjustTracker.eventNames.put("kp_ad_reward_finish", "ad_finish");
                // The outer catch covers a null context or a throw from ConfigParser.parse; either
                // way the tokens assignment does not happen.
                try {
                    Context context = AppContext.context;
                    StringBuilder builder = new StringBuilder();
                    AssetManager assets = context.getAssets();
                    try {
                        // Lines are joined without newlines, so the parser sees the file as one
                        // line. A missing or unreadable file only prints a trace, and whatever was
                        // read so far still goes to the parser.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("adjust.json"),
                                "utf-8"));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    adjustTracker.tokens = ConfigParser.parse(builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a parsed config Adjust is never started, yet enabled stays true, so
                // later calls do not try again.
                if (adjustTracker.tokens == null) {
                    KPLog.i("adjust.json 为空");
                } else {
                    String adjustToken = KPAppData.getInstance().adjustToken;
                    // Debug builds get verbose logging against the sandbox environment; other
                    // builds log errors only, against production.
                    LogLevel level = LogLevel.ERROR;
                    String environment;
                    if (KPAppData.getInstance().isDebug) {
                        level = LogLevel.VERBOSE;
                        environment = "sandbox";
                    } else {
                        environment = "production";
                    }
                    AdjustConfig config = new AdjustConfig(AppContext.context, adjustToken, environment);
                    config.setLogLevel(level);
                    Adjust.initSdk(config);
                }
            }
            // Sent on every call while Adjust is on, including when setup found no tokens.
            adjustTracker.trackCustomEvent(KPEvent.kpEventStart.toString(), null);
        }

        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (KPAppData.getInstance().isUseFirebaseAnalytics) {
            if (KPAppData.getInstance().isUseFirebaseAnalytics && !manager.enabled) {
                manager.enabled = true;
                // Firebase setup only needs the handle; no config file is read on this path.
                manager.firebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.context);
            }
            manager.logEvent(KPEvent.kpEventStart.toString(), null);
        }
    }

    /**
     * Does no flag check of its own; each tracker gets every event and decides from its own state.
     */
    public void trackEvent(String event, JSONObject extra) {
        AdjustTracker.getInstance().trackCustomEvent(event, extra);
        AnalyticsManager.getInstance().logEvent(event, extra);
    }

    public final void initFacebookLogger() {
        facebookLogger = AppEventsLogger.newLogger(AppContext.context);
    }

    /**
     * The Adjust and Firebase branches each send a login event carrying the uid, and each skips it
     * when the uid is null or empty.
     */
    public void trackLogin() {
        AdjustTracker adjustTracker = AdjustTracker.getInstance();
        if (KPAppData.getInstance().isUseAdjust) {
            String uid = KPAppData.getInstance().getUid();
            if (uid != null && uid.length() > 0) {
                try {
                    JSONObject attrs = new JSONObject();
                    attrs.put(KPEventAttr.Uid.getName(), uid);
                    adjustTracker.trackCustomEvent(KPEvent.kpEventLogin.toString(), attrs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // report second-day retention only once
                if (KPAppData.getInstance().userModel.isRetention == 1 && !UserModelStore.isRetentionShown(AppContext.context)) {
                    try {
                        JSONObject attrs = new JSONObject();
                        attrs.put("uid", KPAppData.getInstance().getUid());
                        adjustTracker.trackCustomEvent(KPEvent.kpEventSecondRetention.toString(), attrs);
                        // Marked only after the event call returns, so a throw while building or
                        // sending leaves the retention check open for the next login.
                        UserModelStore.markRetentionShown(AppContext.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        AnalyticsManager manager = AnalyticsManager.getInstance();
        if (KPAppData.getInstance().isUseFirebaseAnalytics) {
            String uid = KPAppData.getInstance().getUid();
            if (uid != null && uid.length() > 0) {
                try {
                    JSONObject attrs = new JSONObject();
                    attrs.put(KPEventAttr.Uid.getName(), uid);
                    // Firebase gets the literal name "login", while Adjust gets the string form of
                    // kpEventLogin.
                    manager.logEvent("login", attrs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (KPAppData.getInstance().userModel.isRetention == 1 && !UserModelStore.isRetentionShown(AppContext.context)) {
                    try {
                        JSONObject attrs = new JSONObject();
                        attrs.put("uid", KPAppData.getInstance().getUid());
                        manager.logEvent(KPEvent.kpEventSecondRetention.toString(), attrs);
                        UserModelStore.markRetentionShown(AppContext.context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
