/*
 * HTTP callback for a pay-order request that always reports through ResultNotifier.notifyResult. A
 * successful reply gives a model with success true. A failed reply runs ErrorCodeHandler and
 * reports its code with success false. Network errors and unparseable JSON pass null, which
 * notifyResult replaces with a default failure model.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import mibero.ErrorCodeHandler;
import lormevan.HttpBaseModel;
import tortevan.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderCallback implements HttpClient.HttpCallback {

    public final ResultNotifier owner;
    public final KPHttpResultCallback callback;

    public PayOrderCallback(ResultNotifier owner, KPHttpResultCallback kpHttpResultCallback) {
        super();
        this.owner = owner;
        this.callback = kpHttpResultCallback;
    }

    @Override
    public void onError(Exception e) {
        ResultNotifier.notifyResult(owner, callback, null);
    }

    @Override
    public void onSuccess(String response) {
        HttpBaseModel data = new HttpBaseModel();
        try {
            JSONObject rootObj = new JSONObject(response);
            final boolean success = rootObj.optBoolean("success", false);
            if (success) {
                data.success = success;
                ResultNotifier.notifyResult(owner, callback, data);
            } else {
                // isLogin false means F10001 here clears all views and logs the user out before
                // the failure is reported.
                data.errorCode = ErrorCodeHandler.handleErrorCode(rootObj, false);
                ResultNotifier.notifyResult(owner, callback, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ResultNotifier.notifyResult(owner, callback, null);
        }
    }
}
