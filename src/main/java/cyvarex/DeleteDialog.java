/*
 * First step of role deletion: shows the role name from the KPRoleModel given to onData and locks
 * OK behind a 15-second DeleteCountdownTimer that sets deleteEnabled when it finishes. Once
 * unlocked, OK opens DeleteConfirmDialog through ViewManager; cancel or close pops this overlay
 * instead.
 */
package cyvarex;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.utils.log.KPLog;

import brivomex.ViewManager;

import ixrotec.BaseOverlay;

import kunpanw.LanguageUtil;

public class DeleteDialog extends BaseOverlay {

    public Activity activity;

    /**
     * Set by onData; onAttach reads its role name, so onData must run with a KPRoleModel before
     * attach.
     */
    public KPRoleModel roleModel;
    public Button okButton;

    public CountDownTimer countDownTimer;

    /**
     * 标志是否可删除
     */
    public boolean deleteEnabled = false;

    @Override
    public void onAttach(Activity activity, Object data) {
        KPLog.i("Delete show");
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.kp_delete_dialog, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(view, layoutParams);

        TextView deleteTitle = view.findViewById(R.id.id_delete_title);
        TextView deleteDesc = view.findViewById(R.id.id_dialog_desc);

        okButton = view.findViewById(R.id.id_ok);
        Button cancelBtn = view.findViewById(R.id.id_cancel);
        ImageView closeView = view.findViewById(R.id.id_close_img);

        okButton.setOnClickListener(DeleteDialog.this);
        cancelBtn.setOnClickListener(DeleteDialog.this);
        closeView.setOnClickListener(DeleteDialog.this);

        deleteTitle.setText(LanguageUtil.getString("kp_delete_title"));

        deleteDesc.setText(LanguageUtil.getString("kp_delete_desc_1") + roleModel.getRoleName() + "\n" + LanguageUtil.getString("kp_delete_desc_2") + LanguageUtil.getString("kp_delete_desc_3"));

        cancelBtn.setText(LanguageUtil.getString("kp_cancel_title"));

        // Each attach starts locked, even if an earlier countdown had already finished.
        deleteEnabled = false;

        // A previous timer still running would keep writing to okButton and deleteEnabled, so it
        // is cancelled before a new one starts.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        String btnName = LanguageUtil.getString("kp_ok_title");

        // 开始删除15s倒计时
        countDownTimer = new DeleteCountdownTimer(this, 15 * 1000, 1000, btnName);

        countDownTimer.start();
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.id_ok) {
            // Guards against clicks that arrive before the countdown has finished; such a click is
            // only logged.
            if (!deleteEnabled) {
                KPLog.i("倒计时未到");
            } else {
                KPLog.i("点击了删除");
                ViewManager.getInstance().showView(DeleteConfirmDialog.class, null, null, null);
            }
        } else if (v.getId() == R.id.id_cancel || v.getId() == R.id.id_close_img) {
            ViewManager.getInstance().popView();
        }
    }

    @Override
    public void onData(Object data) {
        roleModel = (KPRoleModel) data;
    }

    /**
     * Called by DeleteCountdownTimer to set the flag; returns the value passed in.
     */
    public static boolean setDeleteEnabled(DeleteDialog owner, boolean enabled) {
        owner.deleteEnabled = enabled;
        return enabled;
    }
}
