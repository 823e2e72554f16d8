/*
 * Holds the game's registered callbacks and turns SDK results into response objects for them. The
 * pay, products, simple-result and verify callbacks are one-shot: each is cleared after it fires,
 * so a second result without a new registration is dropped. The login, privacy, anti and logout
 * callbacks stay registered. logout clears local login state, and under custom login also the
 * stored user model, history and third-party sessions, before telling the game.
 */
package brivomex;

import android.content.Context;
import android.content.SharedPreferences;

import com.kp.sdk.callback.KPAntiCallback;
import com.kp.sdk.callback.KPBaseCallback;
import com.kp.sdk.callback.KPInitCallback;
import com.kp.sdk.callback.KPLoginCallback;
import com.kp.sdk.callback.KPPayCallback;
import com.kp.sdk.callback.KPPrivacyCallback;
import com.kp.sdk.callback.KPProductsCallback;
import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPAntiResponse;
import com.kp.sdk.response.KPPayResponse;
import com.kp.sdk.response.KPPrivacyResponse;
import com.kp.sdk.response.KPProductResponse;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.response.KPUserResponse;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.List;

import kunpanw.ActivityProvider;

public class CallbackDispatcher {


    public KPLoginCallback loginCallback;
    public KPLoginCallback customLoginCallback;

    public KPPrivacyCallback privacyCallback;

    public KPPayCallback payCallback;
    public KPAntiCallback antiCallback;
    public KPInitCallback initCallback;
    public KPProductsCallback productsCallback;
    /**
     * Makes notifyAntiAge run at most once for this object's life; nothing in this class sets it
     * back to false.
     */
    public boolean antiNotified;
    public KPBaseCallback verifyCallback;
    public KPBaseCallback otherCallback;
    public KPBaseCallback logoutCallback;
    public KPBaseCallback switchAccountCallback;
    public KPBaseCallback resultCallback;

    public static CallbackDispatcher instance;

    public CallbackDispatcher() {
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    /**
     * status and msg pass straight through. The field is cleared after the call, so a throw from
     * the callback leaves it set.
     */
    public void onPayResult(String productId, String gameOrderId, String orderExtra, int isProduction, String msg, int status) {
        if (payCallback != null) {
            KPPayResponse payResponse = new KPPayResponse();
            payResponse.orderExtra = orderExtra;
            payResponse.gameOrderId = gameOrderId;
            payResponse.productId = productId;
            payResponse.isProduction = isProduction;
            payResponse.setMsg(msg);
            payResponse.setStatus(status);

            payCallback.result(payResponse);
            payCallback = null;
        }
    }

    /**
     * A null list is sent as an empty one. Status is 1 when at least one product exists, otherwise
     * 0.
     */
    public void onProductsResult(List productList) {
        if (productsCallback != null) {
            List list = productList;
            if (productList == null) {
                list = new ArrayList<>();
            }
            KPProductResponse productResponse = new KPProductResponse();
            productResponse.productList = list;
            productResponse.setStatus(list.size() > 0 ? 1 : 0);

            productsCallback.result(productResponse);
            productsCallback = null;
        }
    }

    public void onSimpleResult(boolean success) {
        if (resultCallback != null) {
            KPResponse response = new KPResponse();
            response.setStatus(success ? 1 : 0);

            resultCallback.result(response);
            resultCallback = null;
        }
    }

    /**
     * Sends status 21 only for an adult (ageRange 18 or more) or a user with remainTime left.
     * Otherwise nothing is sent, though the once-only flag is already used up.
     */
    public void notifyAntiAge() {
        if (antiNotified) {
            return;
        }
        antiNotified = true;

        if (antiCallback != null) {
            KPUserModel userModel = KPAppData.getInstance().userModel;
            boolean canPlay = userModel != null && (userModel.ageRange >= 18 || userModel.remainTime > 0);
            if (canPlay) {
                KPAntiResponse antiResponse = new KPAntiResponse();
                antiResponse.ageRange = userModel.ageRange;
                antiResponse.setStatus(canPlay ? 21 : 0);
                antiCallback.antiCallback(antiResponse);
            }
        }
    }

    public void onVerifyResult(boolean success) {
        if (verifyCallback != null) {
            KPResponse verifyResponse = new KPResponse();
            verifyResponse.setStatus(success ? 1 : 0);

            verifyCallback.result(verifyResponse);
            verifyCallback = null;
        }
    }

    /**
     * When a login callback is set, it clears the login UI data and reports status 3 with no user
     * model; the callback stays registered.
     */
    public void onLoginResult() {
        if (loginCallback != null) {
            KPUserResponse userResponse = new KPUserResponse();
            userResponse.userModel = null;
            userResponse.setStatus(3);
            KPAppData.getInstance().resetLoginUIData();

            loginCallback.login(userResponse);
        }
    }

    public void onPrivacyResult(boolean success) {
        if (privacyCallback != null) {
            KPPrivacyResponse kpPrivacyResponse = new KPPrivacyResponse();
            kpPrivacyResponse.setStatus(success ? 1 : 0);
            privacyCallback.privacyCallback(kpPrivacyResponse);
        }
    }

    /**
     * ActivityProvider.getActivity() must give a usable context, because it is used for the logout
     * flag and, under custom login, for the preferences.
     */
    public void logout() {
        Context activity = ActivityProvider.getActivity();
        UserModelStore.setLogoutFlag(activity, true);

        // 重置缓存数据
        KPAppData.getInstance().resetData();
        KPLog.i("" + KPAppData.getInstance().customLogin);

        if (KPAppData.getInstance().customLogin) {
            // The stored user model is overwritten with an empty string rather than removed; apply
            // writes it in the background.
            SharedPreferences sp = activity.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("SharedPreferences_User_Model", "");
                editor.apply();
            }
            KPAppData.getInstance().userHistoryList.clear();

            // Signs out of the Facebook and Google sessions as well.
            LoginRetryManager.getInstance().logoutAll();

        }

        // Reports status 1 when a logout callback is set, and does so before KPEventMgr is told.
        if (logoutCallback != null) {
            KPResponse response = new KPResponse();
            response.setStatus(1);
            logoutCallback.result(response);
        }
        KPEventMgr.getInstance().logout();
    }
}
