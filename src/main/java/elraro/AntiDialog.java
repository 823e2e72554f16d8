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

/**
 * Notice dialog configured through onData with the keys showSwitchAccount, msg and listener.
 * onData must run before onAttach, which reads those fields.
 */
public class AntiDialog extends BaseOverlay {
    public Activity activity;
    public KPDialogListener listener;
    public String message;
    public boolean showSwitchAccount;

    @Override
    public void onAttach(Activity activity2, Object obj) {
        String string = LanguageUtil.getString("kp_dialog_title");
        String string2 = LanguageUtil.getString("kp_known_title");
        String str = this.message;
        boolean z = this.showSwitchAccount;
        KPDialogListener kPDialogListener = this.listener;
        this.activity = activity2;
        this.listener = kPDialogListener;
        this.showSwitchAccount = z;
        this.view = LayoutInflater.from(activity2).inflate(R.layout.kp_anti_dialog, null, true);
        this.activity.addContentView(this.view, new LinearLayout.LayoutParams(-1, -1));
        TextView textView = this.view.findViewById(R.id.id_dialog_title);
        TextView textView2 = this.view.findViewById(R.id.id_dialog_desc);
        Button button = this.view.findViewById(R.id.id_ok);
        Button button2 = this.view.findViewById(R.id.id_switch_account);
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        // The switch-account button is shown only when showSwitchAccount is true.
        button2.setVisibility(z ? View.VISIBLE : View.GONE);
        textView.setText(string);
        textView2.setText(str);
        button.setText(string2);
    }

    @Override
    public void onClickView(View view) {
        int id = view.getId();
        // The dialog is popped before the listener runs. With switch-account shown, this button
        // calls close() instead of ok().
        if (id == R.id.id_ok) {
            ViewManager.getInstance().popView();
            KPDialogListener kPDialogListener = this.listener;
            if (kPDialogListener != null) {
                if (this.showSwitchAccount) {
                    kPDialogListener.close();
                } else {
                    kPDialogListener.ok();
                }
            }
        } else if (id == R.id.id_switch_account) {
            ViewManager.getInstance().popView();
            KPDialogListener kPDialogListener2 = this.listener;
            if (kPDialogListener2 != null) {
                // Switching account is reported to the listener as msg(0).
                kPDialogListener2.msg(0);
            }
        }
    }

    @Override
    public void onData(Object obj) {
        Map map = (Map) obj;
        // A missing or non-Boolean showSwitchAccount value throws here. The listener may be
        // absent, since both clicks check it for null.
        this.showSwitchAccount = ((Boolean) map.get("showSwitchAccount")).booleanValue();
        this.message = (String) map.get("msg");
        this.listener = (KPDialogListener) map.get("listener");
    }
}
