/*
 * OK-button handler for MidDialog.showWithLinks. It reports ok to the dialog's listener when one
 * is set, then detaches the dialog's current view if that view still has a parent.
 */
package ixrotec;

import android.view.View;
import android.view.ViewGroup;

public class MidDialogOkListener implements View.OnClickListener {
    public final MidDialog dialog;

    public MidDialogOkListener(MidDialog midDialog) {
        dialog = midDialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.ok();
        }
        ViewGroup group = (ViewGroup) dialog.view.getParent();
        if (group != null) {
            group.removeView(dialog.view);
        }
    }
}
