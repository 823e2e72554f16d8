/*
 * Sends signed JSON POST requests on background threads and hands the results back on the UI
 * thread. post merges the caller's parameters with app and device fields, sorts them through
 * toSortedMap and blanks nulls with replaceNullValues. It then signs a key=value string together
 * with the app key and serializes the sorted map, signature included, as the body. openConnection
 * configures the connection, getToken supplies the bearer header, and each outcome reaches the
 * HttpCallback through SuccessDelivery or ErrorDelivery.
 */
package tortevan;

import com.google.gson.GsonBuilder;
import com.kp.sdk.constant.KPConstant;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import brivomex.UserModelStore;

import norrevik.DebugFlags;
import kunpanw.ActivityProvider;
import kunpanw.AgeRangeStore;
import kunpanw.Signer;

public class HttpClient {

    /**
     * getToken returns this value as-is whenever it is non-empty; this class never writes to it.
     */
    public static String cachedToken = "";

    /**
     * Uses the cached value first. Otherwise, when logged in, it returns the token of the first
     * stored user model, and in every other case an empty string, which gives a header of just
     * "Bearer ".
     */
    public static String getToken(){
        if(cachedToken!=null && cachedToken.length()>0){
            return cachedToken;
        }

        String token = "";
        if(KPAppData.getInstance().isLogin){
            // The loaded token is not stored in cachedToken, so each call made while the cache is
            // empty loads the models again.
            ArrayList<KPUserModel> models = (ArrayList<KPUserModel>) UserModelStore.loadUserModels(ActivityProvider.getActivity());
            if(models.size()>0){
                token = models.get(0).token;
                return token;
            }
        }
        return token;
    }

    /**
     * Sets 30-second connect and read timeouts, enables input and output and turns caching off,
     * but does not connect. If a step throws, it prints the trace and returns null or a partly
     * configured connection.
     */
    public static HttpURLConnection openConnection(String path, String requestMethod) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(requestMethod);
            //设置限制，不能无限等待
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            //允许输入输出
            conn.setDoInput(true);
            conn.setDoOutput(true);
            //不使用缓存
            conn.setUseCaches(false);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Does the whole request on a new thread and returns at once; the callback fires later on the
     * activity's UI thread. input is copied, and any key it shares with a common field added below
     * is overwritten.
     */
    public static void post(final String urlString, final Map<String, Object> input, final HttpCallback callback ){
        new Thread(new Runnable() {
            @SuppressWarnings("all")
            @Override
            public void run() {
                Map<String, Object> params = input;
                Map<String, Object> param = new HashMap<>();

                if(params!=null && params.size()>0) {
                    param.putAll(params);
                }

                // The same timestamp feeds both the timestamp field and the sign seed, so the two
                // always agree.
                int timestamp = KPStrUtil.timestamp10();

                param.put("sdkVersion", KPConstant.SDKVersion);
                param.put("channel", "" + KPAppData.getInstance().channel);
                param.put("platform",  KPAppData.getInstance().platform);
                param.put("platformType", KPAppData.getInstance().platformType);
                param.put("appId", "" + KPAppData.getInstance().appID);
                param.put("lang",  KPAppData.getInstance().language.getLanguage());
                param.put("package",  KPAppData.getInstance().packageName);
                param.put("gameVersion",  KPAppData.getInstance().gameVersion);
                param.put("gameVersionCode",  KPAppData.getInstance().gameVersionCode);
                param.put("apiLevel", 10);
                param.put("deviceId",  KPAppData.getInstance().deviceID);
                param.put("androidId",  KPAppData.getInstance().androidID);
                param.put("timestamp",  "" + timestamp);
                param.put("osVersion",  KPAppData.getInstance().osVersion);
                param.put("osSDKVersion",  "" + KPAppData.getInstance().osSDKVersion);
                param.put("model",  KPAppData.getInstance().deviceModel);
                param.put("manufacturer",  KPAppData.getInstance().manufacturer);
                param.put("brand",  KPAppData.getInstance().brand);
                param.put("systemLang",  KPAppData.getInstance().systemLang);


                // When no region is set, the request uses CN if DebugFlags.preferCn is true and HW
                // otherwise; the fallback is not stored back into KPAppData.
                KPERegionType regionType = KPAppData.getInstance().region;
                if(regionType == null){
                    regionType = (DebugFlags.preferCn ? KPERegionType.CN : KPERegionType.HW);
                }
                param.put("region",  regionType.getType());
                param.put("countryCode",  KPAppData.getInstance().countryCode);

                // If signing throws, the request is still sent, only without the sign field.
                try {
                    String seed = KPAppData.getInstance().apkSign + timestamp;
                    String sign = Signer.sign(seed);
                    param.put("sign", sign);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(KPAppData.getInstance().userModel!=null){
                    String uid = KPAppData.getInstance().userModel.uid;
                    if(uid!=null && uid.compareToIgnoreCase("")!=0){
                        param.put("uid",  uid);
                    }
                }

                // Sorting by key at every nesting level fixes the order of the string built below,
                // and lists are replaced by their toString text.
                TreeMap<String, Object> tm = toSortedMap(param);
                // Replaces nulls with "" in place, including nested maps, so the signed string and
                // the body agree.
                replaceNullValues(tm);

                // 按键名排序拼接参数，附加appKey后生成签名
                StringBuilder tempParams = new StringBuilder();
                // Example: {appId=7, channel=3} becomes appId=7&channel=3, and nested maps are
                // written as AgeRangeStore.serialize output. Values are not URL-encoded.
                for (Map.Entry<String, Object> entry : tm.entrySet()) {
                    if(entry.getValue() instanceof Map){
                        if (tempParams.length() > 0) {
                            tempParams.append("&");
                        }
                        tempParams.append(entry.getKey());
                        tempParams.append("=");
                        tempParams.append(AgeRangeStore.serialize((Map<String, Object>)entry.getValue()));
                    }else if(entry.getValue() instanceof java.util.List<?>){
                        if (tempParams.length() > 0) {
                            tempParams.append("&");
                        }
                        tempParams.append(entry.getKey());
                        tempParams.append("=");
                        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(entry.getValue());
                        tempParams.append(json);
                    }else {
                        Object value = entry.getValue();
                        if (value == null) {
                            value = "";
                        }
                        if (tempParams.length() > 0) {
                            tempParams.append("&");
                        }
                        tempParams.append(entry.getKey());
                        tempParams.append("=");
                        tempParams.append("" + value);
                    }
                }
                // The appKey is appended straight after the last pair with no separator. The
                // signature is added only after joining, so it never covers itself.
                String signature = Signer.sign(StringBuilderUtil.createBuilder(tempParams.toString()).append(KPAppData.getInstance().appKey).toString());
                tm.put("signature", signature);

                String requestBody = AgeRangeStore.serialize(tm);

                KPLog.i(urlString);
                KPLog.i(requestBody.toString());

                HttpURLConnection conn = null;
                try {
                    conn = HttpClient.openConnection(urlString, "POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    conn.setRequestProperty("Accept", "application/json");
                    // With redirects off, a 301 or 302 reaches the response-code checks below
                    // rather than being followed.
                    conn.setInstanceFollowRedirects(false);
                    //在请求头传递Token
                    conn.setRequestProperty("Authorization", "Bearer " + HttpClient.getToken());

                    conn.addRequestProperty("lang", KPAppData.getInstance().language.getLanguage());
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    dos.write(requestBody.getBytes("UTF-8"));
                    //清空缓冲区，发送数据
                    dos.flush();
                    //关闭流
                    dos.close();

                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    // Only status 200 delivers the real body. Any other status, redirects
                    // included, sends a fixed failure JSON through onSuccess, not onError, so
                    // callbacks must check its success field.
                    if(responseCode == HttpURLConnection.HTTP_OK){
                        InputStream is = conn.getInputStream();
                        // readLine drops line breaks, so a body with several lines arrives joined
                        // onto one line; the reader uses the platform default charset.
                        BufferedReader br =new BufferedReader(new InputStreamReader(is));
                        StringBuilder sb = new StringBuilder();
                        String str = br.readLine();
                        while (str != null){
                            sb.append(str);
                            str = br.readLine();
                        }
                        KPLog.i(sb.toString());

                        ActivityProvider.getActivity().runOnUiThread(new SuccessDelivery(callback, sb.toString()));
                    }else {
                        ActivityProvider.getActivity().runOnUiThread(new SuccessDelivery(callback, "{\"success\":false,\"errorCode\":\"F-100\",\"errorMessage\":\"请求失败\"}"));
                    }

                    // Runs after the failure JSON has already been posted; the Location header is
                    // only logged and never requested.
                    if(responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                            responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        // 从头中接收新的url
                        String redirectUrl = conn.getHeaderField("Location");
                        if(DebugFlags.logEnabled) {
                            KPLog.i("redirectUrl = " + redirectUrl);
                        }
                    }
                }catch (Exception e) {
                    if(DebugFlags.logEnabled) {
                        KPLog.i("网络加载失败了");
                    }
                    e.printStackTrace();
                    ActivityProvider.getActivity().runOnUiThread(new ErrorDelivery(callback, e));
                }finally {
                    if(conn!=null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Walks the map in place, turns null values into "" and recurses into nested maps. List
     * elements are left untouched.
     */
    public static void replaceNullValues(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            } else if (entry.getValue() instanceof Map) {
                replaceNullValues((Map<String, Object>) entry.getValue());
            }
        }
    }

    /**
     * Copies the map into a TreeMap ordered by String key and converts nested maps the same way. A
     * List becomes its toString text, so [1, 2] becomes the string "[1, 2]". A null key makes
     * TreeMap.put throw NullPointerException.
     */
    public static TreeMap<String, Object> toSortedMap(Map<String, Object> map) {
        TreeMap<String, Object> treemap = new TreeMap<>();
        for (String key : map.keySet()) {
            Object o = map.get(key);
            if (o instanceof Map) o = toSortedMap((Map<String, Object>) o);
            else if(o instanceof java.util.List<?>) o = o.toString();
            treemap.put(key, o);
        }
        return treemap;
    }

    /**
     * Both methods run on the UI thread. onSuccess gets the raw body or the fixed failure JSON,
     * and onError gets the network exception.
     */
    public interface HttpCallback{

        void onError(Exception e);

        void onSuccess(String result);

    }
}
