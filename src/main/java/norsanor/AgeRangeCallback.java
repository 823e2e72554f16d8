/*
 * HTTP callback for an age-range request. On a successful reply it writes data.ageRange into the
 * current user model and reports adults to the anti-addiction dispatcher. It then passes a success
 * model to the callback. A failed reply, a network error and unparseable JSON all go to
 * AgeFailNotifier, which reports success false.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPAppData;

import lormevan.HttpBaseModel;
import tortevan.HttpClient;
import brivomex.CallbackDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class AgeRangeCallback implements HttpClient.HttpCallback {

    /**
     * owner is only passed back to AgeFailNotifier.notifyFailure, which does not read it.
     */
    public final AgeFailNotifier owner;
    public final KPHttpResultCallback callback;

    public AgeRangeCallback(AgeFailNotifier owner, KPHttpResultCallback kpHttpResultCallback) {
        super();
        this.owner = owner;
        this.callback = kpHttpResultCallback;
    }

    @Override
    public void onError(Exception e) {
        AgeFailNotifier.notifyFailure(owner, callback);

    }

    @Override
    public void onSuccess(String response) {
        HttpBaseModel data = new HttpBaseModel();
        try {
            JSONObject rootObj = new JSONObject(response);
            final boolean success = rootObj.optBoolean("success", false);
            if (success) {
                data.success = success;
                final JSONObject dataObj = rootObj.optJSONObject("data");
                final int ageRange = dataObj.optInt("ageRange");
                KPAppData.getInstance().userModel.ageRange = ageRange;
                // For example, ageRange 17 is stored but skips notifyAntiAge, and the callback
                // still receives success true.
                if (ageRange >= 18) {
                    // 直接返回防沉迷成功
                    CallbackDispatcher.getInstance().notifyAntiAge();
                }
                if (callback != null) {
                    callback.result(data);
                }
            } else {
                AgeFailNotifier.notifyFailure(owner, this.callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AgeFailNotifier.notifyFailure(owner, callback);
        }
    }
}
