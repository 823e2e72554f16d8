/*
 * Response whose status 20 yields a fixed message saying the user was already shown; toJSON
 * serializes toJSONObject.
 */
package evvador;

import com.kp.sdk.response.KPResponse;

public class UserShownResponse extends KPResponse {

    @Override
    public String getMsg() {
        if (getStatus() == 20) {
            return "用户已显示过了";
        }
        return super.getMsg();
    }

    @Override
    public String toJSON() {
        return toJSONObject().toString();
    }
}
