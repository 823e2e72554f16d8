/*
 * Reports an ad reward record by posting the caller's map to the server's /ad/record/add path and
 * turning the JSON reply into an HttpBaseModel for the callback. The reply's success flag decides
 * the path: true sets model.success and calls back, while false copies errorCode and goes through
 * fail. Parse errors and network errors both call back with an empty model.
 */
package com.kp.sdk.http.request;

import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.utils.KPStrUtil;

import java.util.Map;

import norrevik.ServerUrl;

import tortevan.HttpClient;

import lormevan.HttpBaseModel;

import org.json.JSONException;
import org.json.JSONObject;

// 描述：广告奖励记录上报请求
public class KPAdRewardRequest {

    /**
     * fail substitutes a fresh HttpBaseModel when it is given null, so a non-null callback never
     * receives null.
     */
    private void fail(final KPHttpResultCallback callback,HttpBaseModel model){
        if(model == null){
            model = new HttpBaseModel();
        }
        callback(callback,model);
    }


    private void callback(final KPHttpResultCallback callback , final HttpBaseModel model){
        if(callback != null){
            callback.result(model);
        }
    }



    public void request(final Map<String,Object> request, final KPHttpResultCallback callback){
        String url = ServerUrl.buildUrl("/ad/record/add");
        HttpClient.post(url, request, new HttpClient.HttpCallback() {

            @Override
            public void onSuccess(String response) {

                HttpBaseModel model = new HttpBaseModel();
                try {
                    JSONObject data = new JSONObject(response);
                    boolean success = data.optBoolean("success",false);
                    if(!success){
                        String errorCode = data.optString("errorCode");
                        // 该错误码时退出应用
                        if(!KPStrUtil.isEmpty(errorCode) && "E1122".equalsIgnoreCase(errorCode)){
                            // An error code of E1122, in any letter case, exits the app first; the
                            // callback still runs afterwards with the error code.
                            KPSDK.exitApp();
                        }
                        model.errorCode = errorCode;
                        fail(callback,model);
                        return;
                    }
                    model.success = success;
                    callback(callback,model);

                } catch (JSONException e) {
                    e.printStackTrace();
                    fail(callback,null);
                }

            }

            @Override
            public void onError(Exception e) {
                fail(callback,null);
            }

        });
    }

}
