/*
 * Reduces a reply to a plain success or failure model for the callback. A success flag that is
 * false or absent, a transport error and JSON that cannot be parsed all send
 * SimpleResponseNotifier's bare failed model, which carries no error code. A successful reply
 * yields an HttpBaseModel with only success set.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import tortevan.HttpClient;
import mibero.ErrorCodeHandler;
import lormevan.HttpBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponseHandler implements HttpClient.HttpCallback {

    public final SimpleResponseNotifier notifier;
    public final KPHttpResultCallback callback;

    public SimpleResponseHandler(SimpleResponseNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        SimpleResponseNotifier.deliverFailure(this.notifier, this.callback);
    }

    @Override
    public void onSuccess(String responseData) {
        HttpBaseModel resultModel = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // optBoolean without a default returns false for a missing key, so such a reply counts
            // as a failure.
            if (!jsonObject.optBoolean("success")) {
                SimpleResponseNotifier.deliverFailure(this.notifier, this.callback);
                resultModel.errorCode = ErrorCodeHandler.handleErrorCode(jsonObject, false);
                return;
            }
            // No field other than the success flag is taken from a successful reply.
            resultModel.success = true;
            if (this.callback != null) {
                this.callback.result(resultModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SimpleResponseNotifier.deliverFailure(this.notifier, this.callback);
        }
    }
}
