/*
 * HTTP callback that refreshes the current user's anti-addiction data. On success it copies
 * ageRange, timestamp and remainTime from data into KPAppData's user model and reports success. A
 * failed reply reports success false with the reply's errorCode. Either parsed outcome is followed
 * by notifyAntiAge. Network errors and unparseable JSON report success false with a null errorCode
 * and skip that call.
 */
package norsanor;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPAppData;

import lormevan.HttpBaseModel;
import lormevan.HttpSimpleModel;
import tortevan.HttpClient;
import brivomex.CallbackDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoCallback implements HttpClient.HttpCallback {

    public final RefreshTarget owner;
    public final KPHttpResultCallback callback;

    public UserInfoCallback(RefreshTarget refreshTarget, KPHttpResultCallback kpHttpResultCallback) {
        super();
        this.owner = refreshTarget;
        this.callback = kpHttpResultCallback;
    }

    @Override
    public void onError(Exception e) {
        HttpBaseModel failure = new HttpBaseModel();
        failure.success = false;
        // errorCode is set to null in place of the default -1, so a network failure reaches the
        // callback with no code.
        failure.errorCode = null;
        if (callback != null) {
            callback.result(failure);
        }
    }

    @Override
    public void onSuccess(String response) {
        HttpBaseModel data = new HttpSimpleModel();
        try {
            JSONObject rootObj = new JSONObject(response);
            final boolean success = rootObj.optBoolean("success", false);
            if (success) {
                data.success = success;
                final JSONObject dataObj = rootObj.optJSONObject("data");
                // optInt stores 0 for any missing key. For example, a data object without
                // remainTime sets remainTime to 0 while the other two fields are still copied.
                KPAppData.getInstance().userModel.ageRange = dataObj.optInt("ageRange");
                KPAppData.getInstance().userModel.antiTimestamp = dataObj.optInt("timestamp");
                KPAppData.getInstance().userModel.remainTime = dataObj.optInt("remainTime");
                if (callback != null) {
                    callback.result(data);
                }
            } else {
                final String errorCode = rootObj.optString("errorCode");
                HttpBaseModel failure = new HttpBaseModel();
                failure.success = false;
                failure.errorCode = errorCode;
                if (callback != null) {
                    callback.result(failure);
                }
            }
            // Runs after the callback for both success and failure replies, whatever the ageRange.
            // AgeRangeCallback, by contrast, calls notifyAntiAge only for ageRange 18 or more.
            CallbackDispatcher.getInstance().notifyAntiAge();
        } catch (JSONException e) {
            e.printStackTrace();
            HttpBaseModel failure = new HttpBaseModel();
            failure.success = false;
            failure.errorCode = null;
            if (callback != null) {
                callback.result(failure);
            }
        }
    }
}
