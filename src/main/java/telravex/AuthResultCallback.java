/*
 * Handles the server reply that starts authorization. The loading indicator is hidden first in
 * both cases. On success the returned URL opens in a WebViewPopup whose page results go to an
 * AuthUrlCallback for the same session. On failure the session listener gets false with the
 * auth-fail text.
 */
package telravex;

import android.app.Activity;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.ui.widget.KPLoading;

import pellevia.WebViewPopup;
import lormevan.HttpBaseModel;
import lormevan.HttpPayUrlModel;

import kunpanw.ActivityProvider;
import kunpanw.LanguageUtil;

public class AuthResultCallback extends KPHttpResultCallback {
    public final AuthSession session;

    public AuthResultCallback(AuthSession authSession) {
        this.session = authSession;
    }

    @Override
    public void result(HttpBaseModel httpBaseModel) {
        super.result(httpBaseModel);

        KPLoading.getInstance().hide();

        if (httpBaseModel.success) {
            // A successful reply is expected to be an HttpPayUrlModel. Any other subtype throws
            // ClassCastException here.
            HttpPayUrlModel payUrlModel = (HttpPayUrlModel) httpBaseModel;
            String payUrl = payUrlModel.payUrl;
            Activity activity = ActivityProvider.getCurrentActivity();
            AuthUrlCallback urlCallback = new AuthUrlCallback(this.session);
            WebViewPopup.getInstance().show(activity, payUrl, urlCallback);
        } else {
            // 登录失败
            AuthSession.notifyResult(this.session, false, null, LanguageUtil.getString("kp_auth_fail"));
        }
    }
}
