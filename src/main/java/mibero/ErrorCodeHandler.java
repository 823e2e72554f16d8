/*
 * Acts on the errorCode of a failed reply and returns that code. E1122 exits the app, F10001
 * outside login clears all views and logs out, and any other code goes to the anti-addiction
 * dialog.
 */
package mibero;

import com.kp.sdk.KPSDK;
import com.kp.sdk.utils.KPStrUtil;

import brivomex.AntiAddictionController;
import brivomex.CallbackDispatcher;
import brivomex.ViewManager;

import org.json.JSONObject;

public class ErrorCodeHandler {

    public static String handleErrorCode(JSONObject jsonObject, boolean isLogin) {
        String errorCode = jsonObject.optString("errorCode");
        if (!KPStrUtil.isEmpty(errorCode)) {
            if ("E1122".equalsIgnoreCase(errorCode)) {
                KPSDK.exitApp();
            }
        }
        // E1122 also falls into the else branch after exitApp, as does F10001 during login, so
        // both still reach showAntiDialog.
        if (errorCode.equalsIgnoreCase("F10001") && !isLogin) {
            ViewManager.getInstance().clearAll();
            CallbackDispatcher.getInstance().logout();

        } else {
            AntiAddictionController.getInstance().showAntiDialog(errorCode);
        }
        return errorCode;
    }
}
