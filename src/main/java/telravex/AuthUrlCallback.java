package telravex;

import android.net.Uri;

import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import jalnolin.AbstractHandler;
import pellevia.WebViewPopup;

import kunpanw.LanguageUtil;

public class AuthUrlCallback extends AbstractHandler {
    public final AuthSession session;

    public AuthUrlCallback(AuthSession authSession) {
        this.session = authSession;
    }

    /**
     * Reports the popup closing before any result as a failure carrying kp_auth_close.
     */
    @Override
    public void onStart() {
        // 中途取消
        AuthSession.notifyResult(this.session, false, null, LanguageUtil.getString("kp_auth_close"));
    }

    @Override
    public void onMessage(String url) {
        // Success needs both oauth_token and oauth_verifier. A denied parameter reports a cancel.
        // The popup closes on every message.
        boolean success = false;
        // the query carries the OAuth token and verifier, so it is left out of the log
        KPLog.i("url = " + Uri.parse(url).buildUpon().clearQuery().build());
        Uri uri = Uri.parse(url);
        String denied = uri.getQueryParameter("denied");
        String oauthToken = uri.getQueryParameter("oauth_token");
        String oauthVerifier = uri.getQueryParameter("oauth_verifier");
        if (denied != null) {
            // 主动取消登录
            AuthSession.notifyResult(this.session, false, null, LanguageUtil.getString("kp_auth_cancel"));
        }
        if (oauthToken != null && oauthVerifier != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("oauthToken", oauthToken);
            params.put("oauthVerifier", oauthVerifier);
            String msg = LanguageUtil.getString("kp_auth_success");
            AbstractHandler listener = this.session.listener;
            if (listener != null) {
                listener.onEventWithTag(true, params, msg);
            }
            success = true;
        }
        WebViewPopup webViewPopup = WebViewPopup.getInstance();
        // After a success or a denial the popup's callback is detached before close(), so this
        // handler is no longer attached when the popup closes.
        if (success || denied != null) {
            webViewPopup.resultCallback = null;
        }
        webViewPopup.close();
    }
}
