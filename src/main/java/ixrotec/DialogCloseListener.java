/*
 * Close-button handler that MidDialog.show attaches; a click neither calls the listener nor
 * removes the view.
 */
package ixrotec;

import android.view.View;

public class DialogCloseListener implements View.OnClickListener {
    public final MidDialog dialog;

    public DialogCloseListener(MidDialog midDialog) {
        dialog = midDialog;
    }

    @Override
    public void onClick(View v) {

    }
}
