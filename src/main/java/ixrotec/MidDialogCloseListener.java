/*
 * Close-button handler that MidDialog.showWithLinks attaches; a click neither calls the listener
 * nor removes the view.
 */
package ixrotec;

import android.view.View;

public class MidDialogCloseListener implements View.OnClickListener {
    public final MidDialog dialog;

    public MidDialogCloseListener(MidDialog midDialog) {
        dialog = midDialog;
    }

    @Override
    public void onClick(View v) {

    }
}
