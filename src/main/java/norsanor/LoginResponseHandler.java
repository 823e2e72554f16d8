/*
 * Reduces a login reply to a success or failure result for the callback. A reply whose success
 * flag is false or absent is reported with the error code that ErrorCodeHandler takes from the
 * reply. A transport error or JSON that cannot be parsed instead sends LoginNotifier's default
 * model, which carries no error code.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import tortevan.HttpClient;
import mibero.ErrorCodeHandler;
import lormevan.HttpBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoginResponseHandler implements HttpClient.HttpCallback {

    public final LoginNotifier notifier;
    public final KPHttpResultCallback callback;

    public LoginResponseHandler(LoginNotifier notifier, KPHttpResultCallback callback) {
        this.notifier = notifier;
        this.callback = callback;
    }

    @Override
    public void onError(Exception error) {
        LoginNotifier.deliverResult(this.notifier, this.callback, null);
    }

    @Override
    public void onSuccess(String responseData) {
        HttpBaseModel resultModel = new HttpBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // A missing success key defaults to false and is treated as a failure.
            boolean success = jsonObject.optBoolean("success", false);
            if (!success) {
                resultModel.errorCode = ErrorCodeHandler.handleErrorCode(jsonObject, false);
                LoginNotifier.deliverResult(this.notifier, this.callback, resultModel);
                return;
            }
            // The success model carries only the flag; no other field is copied from the reply.
            resultModel.success = success;
            if (this.callback != null) {
                this.callback.result(resultModel);
            }
        } catch (JSONException e) {
            // The reply could not be parsed as a JSON object, so a null model is passed and
            // LoginNotifier replaces it with a default one.
            e.printStackTrace();
            LoginNotifier.deliverResult(this.notifier, this.callback, null);
        }
    }
}
