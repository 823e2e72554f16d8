/*
 * Reports purchases and custom events to Adjust, but only when KPAppData's isUseAdjust is set.
 * Both paths get their token from getToken, which maps a caller's name through eventNames to an
 * Adjust name and then through tokens to a token. trackPurchase adds revenue and Play purchase
 * details; trackCustomEvent falls back to the "custom" token and copies JSON fields into callback
 * parameters.
 */
package app.tracking;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdjustTracker {

    public boolean enabled;
    public Map<String, String> tokens;
    public Map<String, String> eventNames;
    public static AdjustTracker instance;

    public synchronized static AdjustTracker getInstance() {
        if (instance == null) {
            instance = new AdjustTracker();
        }

        return instance;
    }


    /**
     * Example: eventNames {"buy"→"purchase"} with tokens {"purchase"→"t1"} gives getToken("buy") =
     * "t1". A name missing from tokens gives null, and the empty string comes only from a null
     * tokens map.
     */
    public final String getToken(String eventName) {
        String adjustName = eventNames.get(eventName);
        if (adjustName == null) {
            adjustName = eventName;
        }

        String adjustToken = "";
        if (tokens != null) {
            adjustToken = tokens.get(adjustName);
        } else {
            Log.i("adjust", "adjust token 为空");
        }

        KPLog.i("eventName = " + eventName + ", adjustName = " + adjustName + ", adjustToken = " + adjustToken);
        return adjustToken;
    }


    public void trackPurchase(String currency, double revenue, Purchase purchase) {
        if (!KPAppData.getInstance().isUseAdjust) {
            return;
        }
        // The negated comparison also rejects NaN, so revenue 0, -1 or NaN sends nothing, and
        // neither does an empty currency.
        if (!(revenue > 0) || KPStrUtil.isEmpty(currency)) {
            return;
        }

        AdjustEvent adjustEvent      =  new AdjustEvent(getToken("purchase"));
        adjustEvent.setRevenue(revenue, currency);
        // The account identifier stored on the purchase is reported as orderId beside the Play
        // order id; only the first product id is sent.
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        String orderId = accountIdentifiers.getObfuscatedAccountId();
        String productId = purchase.getProducts().get(0);
        String googleOrderId = purchase.getOrderId();
        String purchaseToken = purchase.getPurchaseToken();


        adjustEvent.addCallbackParameter("productId", productId);
        adjustEvent.addCallbackParameter("googleOrderId", googleOrderId);
        adjustEvent.addCallbackParameter("orderId", orderId);

        adjustEvent.setProductId(productId);
        adjustEvent.setPurchaseToken(purchaseToken);
        Adjust.trackEvent(adjustEvent);
    }


    public void trackCustomEvent(String eventName, JSONObject json) {
        KPLog.i("eventCustom eventName=" + eventName);
        if (!KPAppData.getInstance().isUseAdjust) {
            return;
        }

        String adjustToken = getToken(eventName);
        boolean origin = false;
        // An event without a token of its own goes out under the "custom" token, with its name
        // sent as the eventName parameter.
        if (KPStrUtil.isEmpty(adjustToken)) {
            adjustToken = getToken("custom");
            origin = true;
        }
        AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
        if (origin) {
            adjustEvent.addCallbackParameter("eventName", eventName);
        }
        if (json != null) {
            try {
                json.keys();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values become text by concatenation, so 3 becomes "3". An exception stops
                    // the copying, yet the event is still sent with the parameters added so far.
                    adjustEvent.addCallbackParameter(key, json.get(key) + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Adjust.trackEvent(adjustEvent);
    }




}
