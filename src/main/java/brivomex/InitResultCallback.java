/*
 * Turns an HTTP result into a KPResponse with status 1 for success and 0 otherwise, and hands it
 * to the dispatcher's result callback; with no result callback registered, the result is dropped.
 */
package brivomex;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.response.KPResponse;

import lormevan.HttpBaseModel;

public class InitResultCallback extends KPHttpResultCallback {
    public final ConfigManager owner;

    public InitResultCallback(ConfigManager manager) {
        this.owner = manager;
    }

    @Override
    public void result(HttpBaseModel response) {
        super.result(response);
        int status = response.success ? 1 : 0;
        if (CallbackDispatcher.getInstance().resultCallback != null) {
            KPResponse kpResponse = new KPResponse();
            kpResponse.setStatus(status);
            CallbackDispatcher.getInstance().resultCallback.result(kpResponse);
        }
    }
}
