/*
 * Reports whether a reply succeeded, and on failure passes the server's errorCode and errorMessage
 * strings to FailureNotifier. A transport error and JSON that cannot be parsed pass empty strings
 * for both. On success the callback receives an HttpSimpleModel with only its success flag set.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import tortevan.HttpClient;
import lormevan.HttpBaseModel;
import lormevan.HttpSimpleModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeHandler implements HttpClient.HttpCallback {

    public final FailureNotifier notifier;
    public final KPHttpResultCallback callback;

    public ResultCodeHandler(FailureNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        FailureNotifier.notifyFailure(this.notifier, this.callback, "", "");
    }

    @Override
    public void onSuccess(String responseData) {
        // The success result is an HttpSimpleModel held as its HttpBaseModel supertype.
        HttpBaseModel resultModel = new HttpSimpleModel();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            boolean success = jsonObject.optBoolean("success");
            // Both strings are read before the success check; a missing field becomes an empty
            // string.
            String errorCode = jsonObject.optString("errorCode");
            String errorMsg = jsonObject.optString("errorMessage");
            if (!success) {
                FailureNotifier.notifyFailure(this.notifier, this.callback, errorCode, errorMsg);
                return;
            }
            resultModel.success = true;
            if (this.callback != null) {
                this.callback.result(resultModel);
            }
        } catch (JSONException e) {
            // When the reply cannot be parsed, FailureNotifier gets the same empty code and
            // message as on a transport error.
            e.printStackTrace();
            FailureNotifier.notifyFailure(this.notifier, this.callback, "", "");
        }
    }
}
