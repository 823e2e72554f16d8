/*
 * Cancel-button handler for MidDialog.show. It reports cancel to the dialog's listener when one is
 * set, then detaches the dialog's current view if that view still has a parent.
 */
package ixrotec;

import android.view.View;
import android.view.ViewGroup;

public class DialogCancelListener implements View.OnClickListener {
    public final MidDialog dialog;

    public DialogCancelListener(MidDialog midDialog) {
        dialog = midDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.cancel();
        }
        ViewGroup parent = (ViewGroup) dialog.view.getParent();
        if (parent != null) {
            parent.removeView(dialog.view);
        }
    }
}
