/*
 * Handles the token-login reply for LoginHistoryView. On success, the reply itself is the user
 * model: a banner greets the user by nickname and the history overlay is removed.
 */
package app.login.history;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPUserModel;

import lormevan.HttpBaseModel;
import brivomex.ViewManager;
import ixrotec.BannerTip;
import kunpanw.LanguageUtil;

public class LoginTokenCallback extends KPHttpResultCallback {

    public final LoginHistoryView owner;

    public LoginTokenCallback(LoginHistoryView owner) {
        this.owner = owner;
    }

    @Override
    public void result(HttpBaseModel httpBaseModel) {
        super.result(httpBaseModel);

        if (httpBaseModel.success) {

            KPUserModel user = (KPUserModel) httpBaseModel;

            BannerTip.showBanner(owner.activity, user.nickName + LanguageUtil.getString("kp_login_success"), 0.0F);

            ViewManager.getInstance().removeViewByClass(LoginHistoryView.class);
        } else {

            // Only status 1 keeps the user here with a failure banner; any other failing status,
            // such as 0 or 2, goes through switchAccount.
            if (httpBaseModel.status != 1) {
                owner.switchAccount();
            } else {

                BannerTip.showBanner(owner.activity, LanguageUtil.getString("kp_login_fail"), 0.0F);
            }
        }
    }
}
