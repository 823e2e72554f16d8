/*
 * Handles a login reply: a success shows a banner with the user's nickname, and a failure does
 * nothing beyond the base class handling.
 */
package brivomex;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPUserModel;

import lormevan.HttpBaseModel;
import ixrotec.BannerTip;
import kunpanw.ActivityProvider;

public class LoginResultCallback extends KPHttpResultCallback {

    public final KPELoginType loginType;

    public LoginResultCallback(LoginRetryManager loginRetryManager, KPELoginType loginType) {
        this.loginType = loginType;
    }

    @Override
    public void result(HttpBaseModel result) {
        super.result(result);
        if (result.success) {
            // A successful result must be a KPUserModel; any other HttpBaseModel subtype would
            // make this cast throw ClassCastException.
            KPUserModel userModel = (KPUserModel) result;
            BannerTip.showBanner(ActivityProvider.getActivity(), userModel.nickName + " 登录成功", 0.0F);
        } else {
            LoginTypeHandler.getInstance();
            // no per-type handling of failed logins
            switch (loginType) {
                default:
                    break;
            }
        }
    }
}
