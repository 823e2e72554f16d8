/*
 * Closes the real-name success notice. When the stored user age range is under 18, it then starts
 * another real-name check through AntiAddictionController.
 */
package elraro;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.model.KPAppData;

import brivomex.AntiAddictionController;
import brivomex.ViewManager;

public class MinorAgeConfirmListener extends KPDialogListener {
    public final RealNameDialog dialog;

    public MinorAgeConfirmListener(RealNameDialog realNameDialog) {
        this.dialog = realNameDialog;
    }

    @Override
    public void ok() {
        super.ok();
        ViewManager.getInstance().popView();
        // For example, an ageRange of 16 triggers the check, while 18 or more does not.
        if (KPAppData.getInstance().userModel.ageRange < 18) {
            AntiAddictionController.getInstance().checkRealName();
        }
    }
}
