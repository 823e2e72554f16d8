/*
 * Second, checkbox-gated step of account deletion. The overlay inflates its layout onto the
 * activity, and the user must tick the condition box before OK does anything. OK then sends an
 * account delete request through KPHttpMgr. When the app-data flag userSDKDeleteAccount is off,
 * the request is fired without a callback and success is reported at once. When it is on, a
 * loading indicator is shown and accountDeleteCallback finishes the flow. The tick state lives in
 * conditionChecked, which onData clears and which onAttach and the box click both mirror into
 * deleteBoxImage.
 */
package cyvarex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import lormevan.HttpBaseModel;

import brivomex.CallbackDispatcher;
import brivomex.UserModelStore;
import brivomex.ViewManager;

import ixrotec.BaseOverlay;
import ixrotec.BannerTip;
import ixrotec.MidDialog;

import kunpanw.LanguageUtil;

public class DeleteConfirmDialog extends BaseOverlay {

    public Activity activity;
    public ImageView deleteBoxImage;
    /**
     * Whether the user ticked the condition box; onData resets it to false, so each showing starts
     * unticked.
     */
    public boolean conditionChecked;

    @Override
    public void onAttach(Activity activity, Object data) {
        KPLog.i("KPDeleteDialogConfirm show");
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.kp_delete_dialog_confirm, null, true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        this.activity.addContentView(view, layoutParams);

        TextView deleteTitle = view.findViewById(R.id.id_delete_title);
        TextView deleteBoxDesc = view.findViewById(R.id.id_delete_box_desc);
        TextView deleteDesc = view.findViewById(R.id.id_dialog_desc);

        RelativeLayout deleteBox = view.findViewById(R.id.id_delete_box);
        deleteBoxImage = view.findViewById(R.id.id_delete_box_img);
        ImageView closeView = view.findViewById(R.id.id_close_img);
        Button cancelBtn = view.findViewById(R.id.id_cancel);
        Button okBtn = view.findViewById(R.id.id_ok);

        deleteBox.setOnClickListener(DeleteConfirmDialog.this);
        closeView.setOnClickListener(DeleteConfirmDialog.this);
        cancelBtn.setOnClickListener(DeleteConfirmDialog.this);
        okBtn.setOnClickListener(DeleteConfirmDialog.this);

        deleteTitle.setText(LanguageUtil.getString("kp_delete_title"));
        deleteBoxDesc.setText(LanguageUtil.getString("kp_delete_condition_ok"));

        deleteDesc.setText(LanguageUtil.getString("kp_delete_desc_4"));

        cancelBtn.setText(LanguageUtil.getString("kp_cancel_title"));
        okBtn.setText(LanguageUtil.getString("kp_ok_title"));

        // Mirrors conditionChecked into the tick image, so the view matches the state that onData
        // set before attach.
        deleteBoxImage.setVisibility(conditionChecked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.id_delete_box) {
            KPLog.i("隐私box点击");
            conditionChecked = !conditionChecked;
            deleteBoxImage.setVisibility(conditionChecked ? View.VISIBLE : View.GONE);
        } else if (v.getId() == R.id.id_close_img || v.getId() == R.id.id_cancel) {
            ViewManager.getInstance().clearAll();
        } else if (v.getId() == R.id.id_ok) {

            // Without the tick, OK only shows a banner and the dialog stays open.
            if (!conditionChecked) {
                BannerTip.showBanner(activity, LanguageUtil.getString("kp_delete_condition_confirm"), 0.0F);
                return;
            } else {
                HashMap<String, Object> param = new HashMap<>();

                // isSendRequest carries the same flag as 1 or 0; for example, userSDKDeleteAccount
                // true gives 1 and takes the callback branch below.
                param.put("isSendRequest", KPAppData.getInstance().userSDKDeleteAccount ? 1 : 0);
                // Flag off: no callback is passed, so the request's result is not awaited, and
                // success (true) is reported right after clearAll.
                if (!KPAppData.getInstance().userSDKDeleteAccount) {
                    KPHttpMgr.getInstance().accountDeleteRequest(param, null);

                    ViewManager.getInstance().clearAll();

                    CallbackDispatcher.getInstance().onSimpleResult(true);
                } else {
                    // Flag on: the loading indicator shown here is hidden again as the first step
                    // of accountDeleteCallback.
                    KPLoading.getInstance().show();
                    KPHttpMgr.getInstance().accountDeleteRequest(param, accountDeleteCallback);
                }
            }
        }
    }

    /**
     * Handles the server reply for the flag-on path. On success it calls clearAll, removes the
     * current user model from stored history and reloads that history, then shows a result dialog
     * whose DeleteConfirmListener reports the outcome when OK is pressed. On failure it shows only
     * a banner, and this dialog stays in place.
     */
    public KPHttpResultCallback accountDeleteCallback = new KPHttpResultCallback() {
        @Override
        public void result(HttpBaseModel model) {
            super.result(model);
            KPLoading.getInstance().hide();
            if (model.success) {
                ViewManager.getInstance().clearAll();
                boolean success = model.success;
                // 删除历史数据
                if (success && KPAppData.getInstance().userModel != null) {
                    UserModelStore.removeUserModel(activity, KPAppData.getInstance().userModel);
                    KPAppData.getInstance().getHistoryUser(activity);
                }
                String key = "kp_delete_fail";
                if (success) {
                    key = "kp_delete_complete";
                }

                MidDialog.getInstance().show(activity, LanguageUtil.getString("kp_delete_title"), LanguageUtil.getString(key), LanguageUtil.getString("kp_ok_title"), "", new DeleteConfirmListener(DeleteConfirmDialog.this, success));
            } else {
                BannerTip.showBanner(activity, LanguageUtil.getString("kp_delete_fail"), 0.0F);
            }
        }
    };


    @Override
    public void onData(Object data) {
        conditionChecked = false;
    }

}
