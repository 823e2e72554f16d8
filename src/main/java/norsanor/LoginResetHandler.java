/*
 * Handles a login reply by first clearing HttpClient's shared cachedToken, on error and on success
 * alike, then handing off to the LoginResultHandler in responseHolder. That handler is read when
 * the reply arrives, so it must already be set by then.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import tortevan.HttpClient;

@SuppressWarnings("deprecation")
public class LoginResetHandler implements HttpClient.HttpCallback {

    public final ResponseHolder responseHolder;
    public final KPHttpResultCallback callback;

    public LoginResetHandler(ResponseHolder responseHolder, KPHttpResultCallback callback) {
        this.responseHolder = responseHolder;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        // The token is cleared before the handoff, so it is already empty by the time the result
        // handler and the callback run.
        HttpClient.cachedToken = "";
        responseHolder.responseHandler.notifyConnectFailure(this.callback);
    }

    @Override
    public void onSuccess(String responseData) {
        HttpClient.cachedToken = "";
        responseHolder.responseHandler.parseLoginResponse(responseData, this.callback);
    }
}
