/*
 * Handles the server reply to a real-name request. On success it hides the form and shows a full
 * confirm notice that leads to MinorAgeConfirmListener. On failure it leaves the form visible with
 * a banner, so the user can correct the input and resend.
 */
package elraro;

import com.kp.sdk.R;
import com.kp.sdk.callback.KPHttpResultCallback;

import lormevan.HttpBaseModel;

import ixrotec.BannerTip;
import ixrotec.ConfirmDialog;

public class RealNameResultCallback extends KPHttpResultCallback {
    public final RealNameDialog dialog;

    public RealNameResultCallback(RealNameDialog realNameDialog) {
        this.dialog = realNameDialog;
    }

    @Override
    public void result(HttpBaseModel httpBaseModel) {
        super.result(httpBaseModel);

        if (httpBaseModel.success) {
            this.dialog.hide();

            RealNameDialog currentDialog = this.dialog;
            String desc = currentDialog.activity.getString(R.string.kp_anti_success);
            String okText = currentDialog.activity.getString(R.string.kp_ok_title);
            ConfirmDialog.getInstance().showFull(currentDialog.activity, "", desc, okText, "", new MinorAgeConfirmListener(currentDialog), 1);
        } else {
            BannerTip.showBanner(this.dialog.activity, "实名认证失败", 0.0F);
        }
    }
}
