/*
 * Singleton dialog with a title, a message and OK, cancel and close buttons, shown over an
 * Activity's content. show sets a plain message, while showWithLinks turns chosen phrases of the
 * message into URL-opening spans. Button clicks go to separate listener objects that hold this
 * dialog and read its activity, listener and view fields at click time. Those objects therefore
 * act on whatever the most recent call stored. Neither method removes a view left by an earlier
 * call.
 */
package ixrotec;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;

public class MidDialog {

    public static MidDialog instance = null;
    public Activity activity;
    public KPDialogListener listener;
    public View view;

    /**
     * Lazily creates the single shared instance.
     */
    public static MidDialog getInstance() {
        if (instance == null) {
            instance = new MidDialog();
        }
        return instance;
    }

    public void show(Activity activity, String title, String message, String positive, String negative,
                     KPDialogListener listener) {
        KPLog.i("Dialog Show");
        this.activity = activity;
        this.listener = listener;
        // A null negative is treated as empty, and an empty negative hides the cancel button at
        // the end.
        if (negative == null) {
            negative = "";
        }
        view = LayoutInflater.from(activity).inflate(R.layout.kp_dialog_mid, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(view, layoutParams);
        TextView dialogTitleTV = view.findViewById(R.id.id_dialog_title);
        TextView dialogDescTV = view.findViewById(R.id.id_dialog_desc);
        Button okBTN = view.findViewById(R.id.id_ok);
        Button cancelBTN = view.findViewById(R.id.id_cancel);
        Button closeBTN = view.findViewById(R.id.id_close_btn);
        // The Dialog* listeners are used here and the MidDialog* ones in showWithLinks; their
        // click code is the same.
        okBTN.setOnClickListener(new DialogOkListener(this));
        cancelBTN.setOnClickListener(new DialogCancelListener(this));
        closeBTN.setOnClickListener(new DialogCloseListener(this));

        dialogTitleTV.setText(title);
        dialogDescTV.setText(message);
        okBTN.setText(positive);
        cancelBTN.setText(negative);

        if (negative.length() == 0) cancelBTN.setVisibility(View.GONE);
    }

    /**
     * links maps a phrase of message to the URL it opens; message and links must both be non-null.
     */
    public void showWithLinks(Activity act, String title, String message, String positive, String negative,
                              Map<String, String> links, KPDialogListener listener) {
        this.activity = act;
        this.listener = listener;
        if (negative == null) {
            negative = "";
        }
        view = LayoutInflater.from(activity).inflate(R.layout.kp_dialog_mid, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.activity.addContentView(view, layoutParams);
        TextView dialogTitleTV = view.findViewById(R.id.id_dialog_title);
        TextView dialogDescTV = view.findViewById(R.id.id_dialog_desc);
        Button okBTN = view.findViewById(R.id.id_ok);
        Button cancelBTN = view.findViewById(R.id.id_cancel);
        Button closeBTN = view.findViewById(R.id.id_close_btn);
        okBTN.setOnClickListener(new MidDialogOkListener(this));
        cancelBTN.setOnClickListener(new MidDialogCancelListener(this));
        closeBTN.setOnClickListener(new MidDialogCloseListener(this));

        dialogTitleTV.setText(title);
        okBTN.setText(positive);
        cancelBTN.setText(negative);

        StringBuilder builder = new StringBuilder(message);
        SpannableString spannableString = new SpannableString(builder.toString());
        for (Map.Entry<String, String> entry : links.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only the first occurrence of each phrase is linked, and phrases missing from message
            // are skipped. For example, in "Read the Terms" the key "Terms" starts at 9, giving a
            // span from 9 to 14 (end exclusive).
            int startPos = builder.indexOf(key);
            if (startPos < 0) continue;
            spannableString.setSpan(new LinkClickListener(this, value), startPos, startPos + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        dialogDescTV.setText(spannableString);
        // LinkMovementMethod passes taps on the text to the clickable spans in it.
        dialogDescTV.setMovementMethod(LinkMovementMethod.getInstance());
        if (negative.length() == 0) cancelBTN.setVisibility(View.GONE);
    }
}
