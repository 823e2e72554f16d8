/*
 * Result-dialog listener that, when OK is pressed, reports the stored deletion outcome through
 * CallbackDispatcher.onSimpleResult.
 */
package cyvarex;

import com.kp.sdk.callback.KPDialogListener;

import brivomex.CallbackDispatcher;

public class DeleteConfirmListener extends KPDialogListener {
    public final boolean success;

    public DeleteConfirmListener(DeleteConfirmDialog deleteConfirmDialog, boolean success) {
        this.success = success;
    }

    @Override
    public void ok() {
        CallbackDispatcher.getInstance().onSimpleResult(success);
    }
}
