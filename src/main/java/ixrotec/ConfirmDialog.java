/*
 * Singleton confirmation dialog built on BaseOverlay. showFull inflates the dialog layout over the
 * Activity's content and wires its OK, cancel and close buttons to this object. onClickView
 * reports the pressed button to the stored KPDialogListener, then dismiss detaches the view.
 * Clicks pass through BaseOverlay's shared debounce first.
 */
package ixrotec;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.utils.log.KPLog;

public class ConfirmDialog extends BaseOverlay {

    public static ConfirmDialog instance = null;
    public Activity activity;
    public KPDialogListener listener;

    /**
     * Lazily creates the one shared instance, so activity, listener and view persist between
     * calls.
     */
    public static ConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog();
        }
        return instance;
    }

    /**
     * Uses the default title and OK text with an empty negative, so only the OK button and the
     * title show.
     */
    public void showSimple(Activity activity, String message, KPDialogListener listener) {
        showFull(activity, activity.getString(R.string.kp_dialog_title), message,
                activity.getString(R.string.kp_ok_title), "", listener, 0);
    }

    /**
     * iconType 0 shows the title, 1 shows the icon, and any other value hides both. A null or
     * empty negative hides the cancel button and spacer. Each call inflates and adds a new view;
     * the one an earlier call left on screen is removed first, as view and listener keep only the
     * latest.
     */
    public void showFull(Activity activity, String title, String message, String positive, String negative,
                         KPDialogListener listener, int iconType) {
        KPLog.i("Dialog Show");
        this.activity = activity;
        this.listener = listener;
        if (negative == null) {
            negative = "";
        }
        // dismiss detaches the view but keeps the field, so a non-null view alone does not mean it
        // is on screen; the parent check tells the two apart.
        if (view != null && view.getParent() != null) {
            dismiss();
        }
        view = LayoutInflater.from(activity).inflate(R.layout.kp_dialog, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(view, layoutParams);
        TextView dialogTitleTV = view.findViewById(R.id.id_dialog_title);
        ImageView dialogImgIV = view.findViewById(R.id.id_dialog_ok_img);
        TextView dialogDescTV = view.findViewById(R.id.id_dialog_desc);
        Button okBTN = view.findViewById(R.id.id_ok);
        Button cancelBTN = view.findViewById(R.id.id_cancel);
        Button closeBTN = view.findViewById(R.id.id_close_btn);
        // All three buttons report to this object, and onClickView tells them apart by view id.
        okBTN.setOnClickListener(this);
        cancelBTN.setOnClickListener(this);
        closeBTN.setOnClickListener(this);
        dialogTitleTV.setText(title);
        dialogDescTV.setText(message);
        okBTN.setText(positive);
        cancelBTN.setText(negative);
        TextView dialogSpaceTV = view.findViewById(R.id.id_space);
        // The spacer is shown or hidden together with the cancel button below.
        dialogSpaceTV.setVisibility(negative.length() == 0 ? View.GONE : View.VISIBLE);

        // 是否有双按钮
        cancelBTN.setVisibility(negative.length() == 0 ? View.GONE : View.VISIBLE);

        // 带标题的
        dialogTitleTV.setVisibility(0 == iconType ? View.VISIBLE : View.GONE);
        // 带图标的
        dialogImgIV.setVisibility(1 == iconType ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickView(View v) {
        int id = v.getId();
        // Each branch calls the listener first and then dismisses; with a null listener the dialog
        // still closes.
        if (id == R.id.id_ok) {
            if (listener != null) {
                listener.ok();
            }
            dismiss();
        } else if (id == R.id.id_cancel) {
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        } else if (id == R.id.id_close_btn) {
            if (listener != null) {
                listener.close();
            }
            dismiss();
        }
    }

    /**
     * Expects the view to be attached, since it calls removeView on the parent directly; the view
     * field stays set afterwards.
     */
    public void dismiss() {
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
