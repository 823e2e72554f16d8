/*
 * Privacy consent overlay. It picks the portrait or landscape layout from the current orientation,
 * then builds a description that lists every agreement name twice and makes both copies tappable
 * links. OK calls agreePrivacy, which reports consent, stores the consent flag and pops the
 * overlay. Cancel hides the overlay and shows a follow-up MidDialog with the terms and privacy
 * links, whose PrivacyDialogListener either agrees after all or reports refusal. The agreement
 * list must reach onData before onAttach, because attach reads it.
 */
package telravel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.HashMap;

import brivomex.CallbackDispatcher;
import brivomex.ViewManager;

import tortevan.StringBuilderUtil;

import ixrotec.BaseOverlay;
import ixrotec.MidDialog;

import kunpanw.LanguageUtil;

public class PrivacyDialog extends BaseOverlay {

    public Activity activity;
    /**
     * Set by onData; onAttach iterates over it, so it must be non-null before attach.
     */
    public ArrayList<KPAgreementModel> agreements;

    @Override
    public void onAttach(final Activity activity, Object data) {
        KPLog.i("KPPrivacy show");
        this.activity = activity;

        boolean isPortrait;
        isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        if (isPortrait) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.kp_privacy_port, null, true);
        } else {
            view = LayoutInflater.from(this.activity).inflate(R.layout.kp_privacy, null, true);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        this.activity.addContentView(view, layoutParams);

        TextView privacyTitle = view.findViewById(R.id.id_privacy_title);
        TextView privacyDesc = view.findViewById(R.id.id_privacy_desc);

        Button okBtn = view.findViewById(R.id.id_ok);
        Button cancelBtn = view.findViewById(R.id.id_cancel);

        okBtn.setOnClickListener(PrivacyDialog.this);
        cancelBtn.setOnClickListener(PrivacyDialog.this);

        okBtn.setText(LanguageUtil.getString("kp_privacy_ok"));
        cancelBtn.setText(LanguageUtil.getString("kp_privacy_deny"));

        privacyTitle.setText(LanguageUtil.getString("kp_login_privacy_title_tip"));

        String agreementsTip = "";

        int size = agreements.size();

        // Builds the bracketed name list: names are joined with 、 and the last one is followed by
        // ，. For example, agreements A and B give 《A》、《B》，. With an empty list the text is empty
        // and no spans are added.
        for (int i = 0; i < size; i++) {
            KPAgreementModel agreement = agreements.get(i);

            if (i < (size - 1)) {
                agreementsTip += "《" + agreement.name + "》、";
            } else {
                agreementsTip += "《" + agreement.name + "》，";
            }
        }

        // agreementsTip is appended twice, once after desc_1 and once after desc_3, and the span
        // loop below relies on both copies.
        StringBuilder desc = new StringBuilder();

        desc.append(LanguageUtil.getString("kp_privacy_desc_1"))
                .append(agreementsTip).append(LanguageUtil.getString("kp_privacy_desc_2"))
                .append(LanguageUtil.getString("kp_privacy_desc_3")).append(agreementsTip)
                .append(LanguageUtil.getString("kp_privacy_desc_4"));

        SpannableString descString = new SpannableString(desc.toString());

        for (int i = 0; i < size; i++) {

            int[] start = new int[2];
            KPAgreementModel agreement = agreements.get(i);

            // These find the first and last occurrence of 《name》, which for the doubled list are
            // the name's two copies.
            start[0] = desc.indexOf(StringBuilderUtil.createBuilder("《").append(agreement.name).append("》").toString());
            start[1] = desc.lastIndexOf(StringBuilderUtil.createBuilder("《").append(agreement.name).append("》").toString());

            for (int j = 0; j < 2; j++) {
                AgreementLinkClickListener clickableSpan = new AgreementLinkClickListener(PrivacyDialog.this, agreement);
                // The span covers the name plus both brackets; for example, a 5-character name
                // gives a 7-character span. A separate listener object is created for each span.
                descString.setSpan(clickableSpan, start[j], start[j] + agreement.name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        privacyDesc.setText(descString);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        privacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.id_ok) {
            agreePrivacy();
        } else if (v.getId() == R.id.id_cancel) {
            hide();
            // Links are keyed by their localized label, and each one is added only when its
            // agreement model exists, so the follow-up dialog may show two, one or no links.
            HashMap<String, String> links = new HashMap<>();
            if (KPAppData.getInstance().termsOfServiceAgreementModel != null) {
                links.put(LanguageUtil.getString("kp_login_termsofservice_text"), KPAppData.getInstance().termsOfServiceAgreementModel.url);
            }
            if (KPAppData.getInstance().privacyAgreementModel != null) {
                links.put(LanguageUtil.getString("kp_login_privacy_text"), KPAppData.getInstance().privacyAgreementModel.url);
            }
            MidDialog.getInstance().showWithLinks(activity, LanguageUtil.getString("kp_login_privacy_title"), LanguageUtil.getString("kp_login_privacy_agree"), LanguageUtil.getString("kp_privacy_deny_continue"), LanguageUtil.getString("kp_privacy_deny_exit"), links, new PrivacyDialogListener(PrivacyDialog.this));
        }
    }

    @Override
    public void onData(Object data) {
        agreements = (ArrayList<KPAgreementModel>) data;
    }

    /**
     * Order: consent is reported first, then the flag is persisted, then this overlay is popped.
     */
    public void agreePrivacy() {
        CallbackDispatcher.getInstance().onPrivacyResult(true);

        // The flag is stored under a key with the same name as its preferences file. apply()
        // writes asynchronously, so the pop below does not wait for the disk write.
        final SharedPreferences prefs = activity.getSharedPreferences("SharedPreferences_Privacy_Init", Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("SharedPreferences_Privacy_Init", true);
            edit.apply();
        }

        ViewManager.getInstance().popView();
    }
}
