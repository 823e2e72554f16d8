package cyvarex;

import com.kp.sdk.callback.KPDialogListener;

import brivomex.CallbackDispatcher;

/**
 * Passes the stored deletion result to the dispatcher when ok is pressed.
 */
public class DeleteConfirmListener extends KPDialogListener {
    public final boolean confirmed;

    public DeleteConfirmListener(DeleteConfirmDialog deleteConfirmDialog, boolean confirmed) {
        this.confirmed = confirmed;
    }

    @Override
    public void ok() {
        CallbackDispatcher.getInstance().onSimpleResult(confirmed);
    }
}
