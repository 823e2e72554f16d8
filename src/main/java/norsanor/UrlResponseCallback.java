/*
 * HTTP callback for a pay-URL request. On success it reads data.url into an HttpPayUrlModel and
 * reports it. A failed reply, a network error and unparseable JSON report through UrlFailNotifier,
 * whose model is a plain HttpBaseModel, so only the success path delivers an HttpPayUrlModel with
 * payUrl.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpPayUrlModel;
import tortevan.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlResponseCallback implements HttpClient.HttpCallback {

    public final UrlFailNotifier owner;
    public final KPHttpResultCallback callback;

    public UrlResponseCallback(UrlFailNotifier owner, KPHttpResultCallback kpHttpResultCallback) {
        super();
        this.owner = owner;
        this.callback = kpHttpResultCallback;
    }

    @Override
    public void onError(Exception e) {
        UrlFailNotifier.notifyFailure(owner, callback);
    }

    @Override
    public void onSuccess(String response) {
        HttpPayUrlModel data = new HttpPayUrlModel();
        try {
            JSONObject rootObj = new JSONObject(response);
            final boolean success = rootObj.optBoolean("success", false);
            if (success) {
                data.success = success;
                // A data object without url still reports success true, with payUrl read as an
                // empty string by optString.
                data.payUrl = rootObj.optJSONObject("data").optString("url");
                if (callback != null) {
                    callback.result(data);
                }
            } else {
                UrlFailNotifier.notifyFailure(owner, this.callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UrlFailNotifier.notifyFailure(owner, callback);
        }
    }
}
