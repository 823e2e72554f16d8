/*
 * Posts login parameters to the account login path and sends the reply to a LoginResultHandler,
 * which either parses it or reports a connection failure to the caller's callback.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import java.util.Map;

import norrevik.ServerUrl;
import tortevan.HttpClient;
import mibero.LoginResultHandler;

@SuppressWarnings("deprecation")
public class LoginRequest {

    /**
     * Each login call replaces this handler, and the anonymous callback reads the field when the
     * reply arrives, so it uses whichever handler is current at that moment.
     */
    public LoginResultHandler responseHandler;

    public void login(Map<String, Object> params, final KPHttpResultCallback callback) {
        final String requestUrl = ServerUrl.buildUrl("/user/account/login");
        responseHandler = new LoginResultHandler();
        HttpClient.post(requestUrl, params, new HttpClient.HttpCallback() {
            @Override
            public void onError(Exception error) {
                responseHandler.notifyConnectFailure(callback);
            }

            @Override
            public void onSuccess(String responseData) {
                responseHandler.parseLoginResponse(responseData, callback);
            }
        });
    }
}
