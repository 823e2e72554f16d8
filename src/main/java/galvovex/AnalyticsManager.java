/*
 * Forwards purchase and custom events to Firebase Analytics, but only when KPAppData enables it.
 * logPurchase builds a standard purchase event from the price fields after filtering out sandbox
 * and incomplete orders. logEvent copies the simple-typed values of a JSON object into a Bundle
 * and logs it under the given name. firebaseAnalytics must be assigned before either call can log
 * anything.
 */
package galvovex;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsManager {
    public static AnalyticsManager instance;
    public boolean enabled;

    public static synchronized AnalyticsManager getInstance() {
        if(instance == null){
            instance = new AnalyticsManager();
        }

        return instance;
    }

    public FirebaseAnalytics firebaseAnalytics;

    public void logPurchase(int kpEnv, String currency, String productId, double money, Purchase purchase){
        if(!KPAppData.getInstance().isUseFirebaseAnalytics){
            return;
        }

        // Any kpEnv other than 1 is logged only when isSendSandboxOrder allows it.
        if(kpEnv != 1){//线下
            if(!KPAppData.getInstance().isSendSandboxOrder){
                return;
            }
        }
        // Written as !(money > 0) so that zero, negative and NaN amounts are all rejected; the
        // purchase itself is only checked for null.
        if(KPStrUtil.isEmpty(currency) || !(money > 0) || purchase == null){
            return;
        }

        Bundle bundle = new Bundle();
        // The product id fills item id, name and category alike.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, productId);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, money);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);
    }

    public void logEvent(String key, JSONObject paramObj){
        if(!KPAppData.getInstance().isUseFirebaseAnalytics){
            return;
        }
        Bundle bundle = new Bundle();
        try {
            // Only String, Integer, Boolean, Double and Long values are copied; a JSONArray and
            // any other type, such as a nested JSONObject, is skipped.
            Iterator<String> iterator = paramObj.keys();
            while(iterator.hasNext()) {
                String paramKey = iterator.next();
                Object object = paramObj.opt(paramKey);
                if(object instanceof String){
                    bundle.putString(paramKey, (String) object);
                }else if(object instanceof Integer){
                    bundle.putInt(paramKey, (Integer) object);
                }else if(object instanceof Boolean){
                    bundle.putBoolean(paramKey, (Boolean) object);
                }else if(object instanceof Double){
                    bundle.putDouble(paramKey, (Double) object);
                }else if(object instanceof Long){
                    bundle.putLong(paramKey, (Long) object);
                }else if(object instanceof JSONArray){

                }
            }
        } catch (Exception e) {

        }

        // Any exception while copying, including a null paramObj, is swallowed, and the event is
        // still logged with whatever was copied so far.
        firebaseAnalytics.logEvent(key, bundle);
    }
}
