/*
 * Clickable span for one agreement name in PrivacyDialog's description. A tap opens that
 * agreement's url through ActivityProvider, using the dialog's activity as read at click time.
 */
package telravel;

import android.view.View;

import com.kp.sdk.model.KPAgreementModel;

import kunpanw.ActivityProvider;
import kunpanw.ClickListenerBase;

public class AgreementLinkClickListener extends ClickListenerBase {
    public final PrivacyDialog dialog;
    public final KPAgreementModel agreement;

    public AgreementLinkClickListener(PrivacyDialog dialog, KPAgreementModel agreement) {
        this.dialog = dialog;
        this.agreement = agreement;
    }

    @Override
    public void onClick(View widget) {
        ActivityProvider.openUrl(dialog.activity, agreement.url);
    }
}
