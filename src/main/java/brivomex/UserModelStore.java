/*
 * Keeps saved login accounts as one JSON array string in the preferences file
 * "SharedPreferences_User_Model", under a key of the same name, together with a logout flag and a
 * per-user retention flag. Each account write reads the whole array, changes it and stores the
 * full text again with apply. Entries are matched by uid: saving updates the matching entry or
 * appends a new one, removing deletes the first match, and loading returns every entry sorted
 * newest first by timestamp. The retention flag is keyed by the current user's uid and reads false
 * when no user is set.
 */
package brivomex;

import android.content.Context;
import android.content.SharedPreferences;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kunpanw.SpUtil;

public class UserModelStore {
    public static void removeUserModel(Context context, KPUserModel model) {
        JSONArray jsonArray = new JSONArray();
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        String savedJson = "";
        if (sp != null) {
            savedJson = sp.getString("SharedPreferences_User_Model", "");
        }
        // Unparseable saved text leaves the array empty, and the write below then stores an empty
        // array in its place.
        if (savedJson.length() > 0) {
            try {
                jsonArray = new JSONArray(savedJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Only the first entry with this uid is removed; later duplicates stay.
                if (model.uid.equals(jsonObject.optString("uid"))) {
                    jsonArray.remove(i);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonArray.toString();
        sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SharedPreferences_User_Model", json);
            editor.apply();
        }
    }

    public static void setLogoutFlag(Context context, boolean needToLogout) {
        // The logout flag is kept in its own preferences file, separate from the account list.
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Logout", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("SharedPreferences_User_Logout", needToLogout);
            editor.apply();
        }
    }

    public static boolean isRetentionShown(Context context) {
        if (KPAppData.getInstance().userModel != null) {
            // Reads through SpUtil with the uid-suffixed key; markRetentionShown writes true in a
            // preferences file named by that same key.
            return SpUtil.getBoolean(context,
                    "SharedPreferences_Second_Retention" + KPAppData.getInstance().userModel.uid);
        }
        return false;
    }

    public static List<KPUserModel> loadUserModels(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        String savedJson = "";
        if (sp != null) {
            savedJson = sp.getString("SharedPreferences_User_Model", "");
        }
        List<KPUserModel> userModels = new ArrayList<>();
        // No saved text, or a failure to parse the whole string, gives an empty list. An element
        // that is not an object stops parsing but keeps the entries read before it.
        if (savedJson.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(savedJson);
                KPUserModel userModel = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    userModel = new KPUserModel();
                    // Absent fields fall back to the org.json defaults: empty strings for text and
                    // 0 for numbers.
                    userModel.loginType = KPELoginType.getEnum(jsonObject.optInt("loginType"));
                    userModel.uid = jsonObject.optString("uid");
                    userModel.account = jsonObject.optString("account");
                    userModel.nickName = jsonObject.optString("nickName");
                    userModel.psd = jsonObject.optString("psd");
                    userModel.token = jsonObject.optString("token");
                    userModel.timestamp = jsonObject.optInt("timestamp");
                    userModel.ageRange = jsonObject.optInt("ageRange");
                    userModels.add(userModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (userModels.size() > 0) {
            // Sorted newest first: timestamps 300, 100 and 200 come back as 300, 200, 100.
            Collections.sort(userModels, new UserTimestampComparator());
        }
        return userModels;
    }

    public static void saveUserModel(Context context, KPUserModel model) {
        JSONArray jsonArray = new JSONArray();
        SharedPreferences sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        String savedJson = "";
        if (sp != null) {
            savedJson = sp.getString("SharedPreferences_User_Model", "");
        }
        if (savedJson.length() > 0) {
            try {
                jsonArray = new JSONArray(savedJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            boolean alreadyHas = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject returns the element held by the array, so the putOpt calls below
                // change the stored entry in place.
                JSONObject item = jsonArray.getJSONObject(i);
                if (model.uid.equals(item.optString("uid"))) {
                    alreadyHas = true;
                    // putOpt ignores null values, so a null field in the model keeps the entry's
                    // previous value; the uid is not rewritten.
                    item.putOpt("loginType", model.loginType.getIndex());
                    item.putOpt("account", model.account);
                    item.putOpt("nickName", model.nickName);
                    // the password is never kept on the device; one stored earlier is dropped
                    item.remove("psd");
                    item.putOpt("token", model.token);
                    item.putOpt("timestamp", model.timestamp);
                    item.putOpt("ageRange", model.ageRange);
                    break;
                }
            }
            // A new entry is appended at the end; storage order does not matter because
            // loadUserModels sorts by timestamp.
            if (!alreadyHas) {
                jsonObject.putOpt("loginType", model.loginType.getIndex());
                jsonObject.putOpt("uid", model.uid);
                jsonObject.putOpt("account", model.account);
                jsonObject.putOpt("nickName", model.nickName);
                jsonObject.putOpt("token", model.token);
                jsonObject.putOpt("timestamp", model.timestamp);
                jsonObject.putOpt("ageRange", model.ageRange);
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String json = jsonArray.toString();
        sp = context.getSharedPreferences("SharedPreferences_User_Model", Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("SharedPreferences_User_Model", json);
            editor.apply();
        }
    }

    public static void markRetentionShown(Context context) {
        if (KPAppData.getInstance().userModel != null) {
            String spKey = "SharedPreferences_Second_Retention" + KPAppData.getInstance().userModel.uid;
            // The flag lives in a preferences file whose name equals its key, giving one file per
            // uid.
            SharedPreferences sp = context.getSharedPreferences(spKey, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(spKey, true);
                editor.apply();
            }
        }
    }
}
