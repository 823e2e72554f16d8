/*
 * HTTP callback for requests whose reply only needs a success flag. When success is true it
 * reports an HttpSimpleModel with success set. A reply without success true, a network error and
 * unparseable JSON all report a plain failure through SimpleFailNotifier, which drops the reply's
 * errorCode and message.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;
import lormevan.HttpSimpleModel;
import tortevan.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResponseCallback implements HttpClient.HttpCallback {

    public final SimpleFailNotifier owner;
    public final KPHttpResultCallback callback;

    public SimpleResponseCallback(SimpleFailNotifier simpleFailNotifier, KPHttpResultCallback kpHttpResultCallback) {
        super();
        this.owner = simpleFailNotifier;
        this.callback = kpHttpResultCallback;
    }

    @Override
    public void onError(Exception e) {
        SimpleFailNotifier.notifyFailure(owner, callback);
    }

    @Override
    public void onSuccess(String response) {
        HttpBaseModel data = new HttpSimpleModel();
        try {
            JSONObject rootObj = new JSONObject(response);
            // The false default makes a reply with no success field count as a failure.
            final boolean success = rootObj.optBoolean("success", false);
            if (success) {
                data.success = success;
                if (callback != null) {
                    callback.result(data);
                }
            } else {
                SimpleFailNotifier.notifyFailure(owner, this.callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SimpleFailNotifier.notifyFailure(owner, callback);
        }
    }

}
