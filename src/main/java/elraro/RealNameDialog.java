/*
 * Collects a name and an ID number in an overlay and sends them for real-name verification.
 * onAttach picks a portrait or landscape layout, wires the buttons and installs keyboard handling
 * through static fields of KeyboardLayoutState, and onDestroy removes that layout listener. Submit
 * checks the input locally before the request, whose result goes to RealNameResultCallback. Back
 * hides the form behind a prompt handled by RealNameDialogListener.
 */
package elraro;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kp.sdk.R;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import ixrotec.BaseOverlay;
import ixrotec.BannerTip;
import ixrotec.MidDialog;

import util.KeyboardLayoutListener;
import kunpanw.KeyboardLayoutState;
import kunpanw.TouchDismissListener;

public class RealNameDialog extends BaseOverlay {

    public EditText nameInput;
    public EditText idInput;
    public Button okButton;
    public View rootView;
    public Activity activity;

    @Override
    public void onData(Object obj) {
    }

    @Override
    public void onAttach(Activity activity, Object obj) {
        LayoutInflater layoutInflater;
        int layoutResId;
        this.activity = activity;
        // Portrait uses the _port layout, and every other orientation value uses the landscape
        // layout.
        if (KPAppData.getInstance().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutInflater = LayoutInflater.from(this.activity);
            layoutResId = R.layout.kp_anti_real_name_port;
        } else {
            layoutInflater = LayoutInflater.from(this.activity);
            layoutResId = R.layout.kp_anti_real_name;
        }
        this.view = layoutInflater.inflate(layoutResId, null, true);
        // The overlay covers the whole content area.
        this.activity.addContentView(this.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.rootView = this.view.findViewById(R.id.id_root_layout);
        this.okButton = this.view.findViewById(R.id.id_ok);
        View backButton = this.view.findViewById(R.id.id_realname_back);
        this.okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        this.nameInput = this.view.findViewById(R.id.id_identify_name_tx);
        this.idInput = this.view.findViewById(R.id.id_identify_id_tx);
        // The keyboard state is static, so only one form is tracked at a time. A second attach
        // would replace the reference that onDestroy later removes.
        KeyboardLayoutState.rootView = this.rootView;
        this.rootView.setOnTouchListener(new TouchDismissListener(this.activity));
        KeyboardLayoutState.visibility = View.VISIBLE;
        // The layout listener gets the root and the OK button. It is registered on the root's tree
        // observer and kept in KeyboardLayoutState so onDestroy can remove it.
        KeyboardLayoutState.layoutListener = new KeyboardLayoutListener(this.rootView, this.okButton);
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(KeyboardLayoutState.layoutListener);
    }

    @Override
    public void onClickView(View view) {
        String idNumber;
        int id = view.getId();
        if (id == R.id.id_ok) {
            KPLog.i(this.nameInput.toString());
            KPLog.i(this.idInput.toString());
            String name = this.nameInput.getText().toString();
            String idText = this.idInput.getText().toString();
            if (name == null) {
                name = "";
            }
            if (idText != null) {
                idNumber = idText;
            } else {
                idNumber = "";
            }
            // All spaces are removed before the checks, so " 12 34 " becomes "1234" and a field of
            // only spaces counts as empty.
            String strippedName = name.replace(" ", "");
            String strippedId = idNumber.replace(" ", "");
            // The checks run in order and stop at the first failure, each with its own banner:
            // empty name, then empty ID, then illegal name, then illegal ID.
            if (strippedName == null || strippedName.length() == 0) {
                BannerTip.showBanner(this.activity, "请输入姓名", 0.0f);
            } else if (strippedId == null || strippedId.length() == 0) {
                BannerTip.showBanner(this.activity, "请输入身份证号码", 0.0f);
            } else {
                if (!KPStrUtil.isLegalName(strippedName)) {
                    BannerTip.showBanner(this.activity, "请输入合法的姓名", 0.0f);
                    return;
                }
                String idCard = strippedId.replace(" ", "");
                if (!KPStrUtil.isLegalId(idCard)) {
                    BannerTip.showBanner(this.activity, "请输入合法的身份证号码", 0.0f);
                    return;
                }
                // Only the cleaned values are sent, under the keys name and idCard. The keyboard
                // is hidden after the request starts, and the form stays shown until the callback
                // answers.
                HashMap<String, Object> params = new HashMap<>();
                params.put("name", strippedName);
                params.put("idCard", idCard);
                KPHttpMgr.getInstance().realNameRequest(this.activity, params, new RealNameResultCallback(this));
                hideKeyboard(this.activity);
            }
        } else if (id == R.id.id_realname_back) {
            // The keyboard is closed before the form is hidden and the confirm prompt is opened.
            hideKeyboard(this.activity);
            // hide rather than popView keeps the form alive, so cancelling the prompt can show it
            // again.
            hide();
            MidDialog.getInstance().show(this.activity, this.activity.getString(R.string.kp_dialog_title), this.activity.getString(R.string.kp_anti_real_name_dialog_desc), this.activity.getString(R.string.kp_ok_title), this.activity.getString(R.string.kp_cancel_title), new RealNameDialogListener(this));
        }
    }

    @Override
    public void onDestroy() {
        KPLog.i("被销毁了");
        // Removing the listener and clearing the static field stops the tree observer from calling
        // into a destroyed form. The null check makes a second destroy do nothing.
        if (KeyboardLayoutState.layoutListener != null) {
            this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(KeyboardLayoutState.layoutListener);
            KeyboardLayoutState.layoutListener = null;
        }
        KPLog.i("KPAnti 销毁了");
    }
}
