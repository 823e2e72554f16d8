/*
 * Retries a login on a timer until the server stops asking for retries or a time budget runs out,
 * and signs out of Facebook and Google. retryLogin takes the next interval from
 * KPAppData.retryTimeList and subtracts it from retryMaxTime. It then either reports failure
 * through resultCallback or schedules a RetryTask. RetryTask logs in again with a
 * RetryLoginCallback, which calls retryLogin again on E1123. retryMaxTime, retryIndex,
 * resultCallback and keepResult are shared state across the whole chain.
 */
package brivomex;

import android.app.Activity;
import android.os.Handler;

import com.facebook.login.LoginManager;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import java.util.List;
import java.util.Map;

import lormevan.HttpBaseModel;
import tortevan.StringBuilderUtil;
import calradex.FacebookLoginManager;
import ixlera.GoogleSignInManager;
import ixlera.GoogleSignOutTask;
import kunpanw.ActivityProvider;
import kunpanw.DelayedRunnable;

public class LoginRetryManager {

    public static LoginRetryManager instance;

    /**
     * Remaining retry budget in seconds, lowered by each interval; it is never raised or reset in
     * this class.
     */
    public int retryMaxTime;

    public KPHttpResultCallback resultCallback;
    /**
     * Chooses whether resultCallback gets the real result or a new empty HttpBaseModel; RetryTask
     * also skips the login while this is false.
     */
    public boolean keepResult;

    public LoginRetryManager() {

    }

    public static LoginRetryManager getInstance() {
        if (instance == null) {
            instance = new LoginRetryManager();
        }
        return instance;
    }

    public final void retryLogin(Map<String, Object> params, Activity activity) {
        // Intervals cycle through the list: with [5, 10], retryIndex 0, 1, 2 gives 5, 10, 5.
        // Values below 3 are raised to 3, and an empty list gives 10 without advancing retryIndex.
        List<Integer> retryTimeList = KPAppData.getInstance().retryTimeList;
        int intervalSeconds = 10;
        if (retryTimeList.size() > 0) {
            int position = retryIndex % retryTimeList.size();
            intervalSeconds = retryTimeList.get(position);
            KPLog.i("interval = " + intervalSeconds);
            retryIndex++;
            if (intervalSeconds < 3) {
                intervalSeconds = 3;
            }
        }

        // With budget 12 and a list of [5], the budget goes to 7, then 2, then -3, so the third
        // call gives up instead of waiting.
        retryMaxTime = retryMaxTime - intervalSeconds;
        KPLog.i(StringBuilderUtil.createBuilder("retryMaxTime = ").append(retryMaxTime).toString());

        if (retryMaxTime < 0) {
            HttpBaseModel baseModel = new HttpBaseModel();
            if (resultCallback != null) {
                // Both arms here are new empty models, since no server result exists to pass on.
                resultCallback.result(keepResult ? baseModel : new HttpBaseModel());
            }
            return;
        }

        // 过N秒再次发起登录
        RetryTask task = new RetryTask(this, params, activity);

        // The handler and runnable go into ActivityProvider's static fields, replacing any earlier
        // pair; the Handler binds to the calling thread's Looper.
        ActivityProvider.handler = new Handler();
        ActivityProvider.runnable = new DelayedRunnable(task);
        ActivityProvider.handler.postDelayed(ActivityProvider.runnable, intervalSeconds * 1000);
    }

    /**
     * Connects the Google client first if it is missing, then runs sign-out one second later. Any
     * exception is swallowed so the logout carries on.
     */
    public void logoutAll() {
        LoginTypeHandler.getInstance();

        Activity activity = ActivityProvider.getActivity();
        FacebookLoginManager.getInstance();
        LoginManager.getInstance().logOut();
        GoogleSignInManager signInManager = GoogleSignInManager.getInstance();
        signInManager.serverClientId = KPAppData.getInstance().googleClientId;
        try {
            if (signInManager.apiClient == null) {
                signInManager.connectApiClient(activity);
            }
            ActivityProvider.runDelayed(1000, new GoogleSignOutTask(signInManager));
        } catch (Exception e) {
        }

    }

    /**
     * Position in retryTimeList for the next interval. It only grows and is never reset here, so
     * the cycle carries on across retry runs.
     */
    public int retryIndex;
}
