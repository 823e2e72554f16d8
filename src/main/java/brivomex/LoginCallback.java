/*
 * Handles a login HTTP result after the base callback's own handling. On success the model is
 * treated as a KPUserModel and a banner shows the nickname followed by the localized success text.
 * On failure the user goes back to saved accounts or the login screen through AgreementFlow.
 */
package brivomex;

import android.app.Activity;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.model.KPUserModel;

import lormevan.HttpBaseModel;
import ixrotec.BannerTip;
import kunpanw.ActivityProvider;
import kunpanw.LanguageUtil;

public class LoginCallback extends KPHttpResultCallback {

    public final AgreementFlow flow;

    public LoginCallback(AgreementFlow flow) {
        this.flow = flow;
    }


    @Override
    public void result(HttpBaseModel baseModel) {
        super.result(baseModel);
        if (baseModel.success) {
            KPUserModel userModel = (KPUserModel) baseModel;
            Activity activity = ActivityProvider.getActivity();
            String bannerText = userModel.nickName;
            bannerText += LanguageUtil.getString("kp_login_success");
            BannerTip.showBanner(activity, bannerText, 0.0F);
        } else {
            flow.showHistoryOrHome();
        }
    }
}
