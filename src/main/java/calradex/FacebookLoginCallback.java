/*
 * Receives the Facebook login outcome and passes it to the FacebookLoginManager given at
 * construction. Success hands the access token on, while cancel and error each report a failed
 * result with a localized message and no params.
 */
package calradex;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.kp.sdk.utils.log.KPLog;

import kunpanw.LanguageUtil;

public class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final FacebookLoginManager loginManager;

    public FacebookLoginCallback(FacebookLoginManager manager) {
        this.loginManager = manager;
    }

    @Override
    public void onSuccess(LoginResult result) {
        AccessToken accessToken = result.getAccessToken();
        // The manager turns the token into userId and token params and reports success to its
        // callback.
        loginManager.onTokenReceived(accessToken);
        KPLog.i("fb 成功了");
    }

    @Override
    public void onCancel() {
        KPLog.i("fb 取消");
        loginManager.notifyResult(false, null, LanguageUtil.getString("kp_auth_cancel"));
    }

    @Override
    public void onError(FacebookException exception) {
        exception.printStackTrace();
        loginManager.notifyResult(false, null, LanguageUtil.getString("kp_auth_fail"));
    }
}
