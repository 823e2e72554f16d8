/*
 * Answers the prompt shown when the user backs out of the real-name form. Cancel shows the hidden
 * form again. Confirm pops the view, logs out and, when a callback is registered, sends an
 * anti-addiction response with status 24.
 */
package elraro;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.response.KPAntiResponse;

import brivomex.CallbackDispatcher;
import brivomex.ViewManager;

public class RealNameDialogListener extends KPDialogListener {
    public final RealNameDialog dialog;

    public RealNameDialogListener(RealNameDialog realNameDialog) {
        this.dialog = realNameDialog;
    }

    @Override
    public void cancel() {
        super.cancel();
        this.dialog.show();
    }

    @Override
    public void ok() {
        super.ok();
        ViewManager.getInstance().popView();

        CallbackDispatcher.getInstance().logout();

        CallbackDispatcher dispatcher = CallbackDispatcher.getInstance();
        // Without an antiCallback, the logout still happens but no response is sent.
        if (dispatcher.antiCallback != null) {
            KPAntiResponse response = new KPAntiResponse();
            response.setStatus(24);
            dispatcher.antiCallback.antiCallback(response);
        }
    }
}
