/*
 * Cancel-button handler for MidDialog.showWithLinks. It reports cancel to the dialog's listener
 * when one is set, then detaches the dialog's current view if that view still has a parent.
 */
package ixrotec;

import android.view.View;
import android.view.ViewGroup;

public class MidDialogCancelListener implements View.OnClickListener {
    public final MidDialog dialog;

    public MidDialogCancelListener(MidDialog midDialog) {
        dialog = midDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.cancel();
        }
        ViewGroup group = (ViewGroup) dialog.view.getParent();
        if (group != null) {
            group.removeView(dialog.view);
        }
    }
}
