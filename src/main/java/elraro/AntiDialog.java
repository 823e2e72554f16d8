/*
 * Shows a full-screen notice overlay with a message, an OK button and an optional switch-account
 * button, and reports the choice to a KPDialogListener. onData takes the message, the switch flag
 * and the listener from a map. onAttach builds the view from those fields, so if onData has not
 * run, the text is null and the switch button is hidden.
 */
package elraro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.callback.KPDialogListener;

import java.util.Map;

import brivomex.ViewManager;

import ixrotec.BaseOverlay;

import kunpanw.LanguageUtil;

public class AntiDialog extends BaseOverlay {
    public Activity activity;
    public KPDialogListener listener;
    public String message;
    public boolean showSwitchAccount;

    @Override
    public void onAttach(Activity activity, Object obj) {
        String title = LanguageUtil.getString("kp_dialog_title");
        String okText = LanguageUtil.getString("kp_known_title");
        String desc = this.message;
        boolean showSwitch = this.showSwitchAccount;
        this.activity = activity;
        // The view is inflated and added over the activity's content with MATCH_PARENT in both
        // directions, so the overlay fills the content area.
        this.view = LayoutInflater.from(activity).inflate(R.layout.kp_anti_dialog, null, true);
        this.activity.addContentView(this.view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        TextView titleView = this.view.findViewById(R.id.id_dialog_title);
        TextView descView = this.view.findViewById(R.id.id_dialog_desc);
        Button okButton = this.view.findViewById(R.id.id_ok);
        Button switchAccountButton = this.view.findViewById(R.id.id_switch_account);
        okButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        switchAccountButton.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        titleView.setText(title);
        descView.setText(desc);
        okButton.setText(okText);
    }

    @Override
    public void onClickView(View view) {
        int id = view.getId();
        // The overlay is popped before the listener runs. OK calls close() when the switch button
        // is shown and ok() otherwise, and nothing is called without a listener.
        if (id == R.id.id_ok) {
            ViewManager.getInstance().popView();
            KPDialogListener dialogListener = this.listener;
            if (dialogListener != null) {
                if (this.showSwitchAccount) {
                    dialogListener.close();
                } else {
                    dialogListener.ok();
                }
            }
        } else if (id == R.id.id_switch_account) {
            // Switch account pops the overlay and sends msg(0) to the listener, if one was given.
            ViewManager.getInstance().popView();
            KPDialogListener dialogListener = this.listener;
            if (dialogListener != null) {
                dialogListener.msg(0);
            }
        }
    }

    @Override
    public void onData(Object obj) {
        Map map = (Map) obj;
        // The map must hold a Boolean under showSwitchAccount. A missing key unboxes null and
        // throws NullPointerException.
        this.showSwitchAccount = ((Boolean) map.get("showSwitchAccount")).booleanValue();
        this.message = (String) map.get("msg");
        this.listener = (KPDialogListener) map.get("listener");
    }
}
