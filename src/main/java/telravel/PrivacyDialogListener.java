/*
 * Listener for PrivacyDialog's refusal follow-up. OK runs the base behaviour, then agreePrivacy on
 * the dialog; cancel runs the base behaviour, then reports refusal through onPrivacyResult(false).
 */
package telravel;

import com.kp.sdk.callback.KPDialogListener;

import brivomex.CallbackDispatcher;

public class PrivacyDialogListener extends KPDialogListener {
    public final PrivacyDialog dialog;

    public PrivacyDialogListener(PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void ok() {
        super.ok();
        dialog.agreePrivacy();
    }

    @Override
    public void cancel() {
        super.cancel();
        CallbackDispatcher.getInstance().onPrivacyResult(false);
    }
}
