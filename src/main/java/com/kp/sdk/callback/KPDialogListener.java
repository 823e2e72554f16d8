package com.kp.sdk.callback;

/**
 * Listener of the SDK dialogs. Every method does nothing by default, so subclasses override only
 * the buttons they care about.
 */
public class KPDialogListener {

    public void ok() {
    }

    public void cancel() {
    }

    public void close() {
    }

    /**
     * Called by dialogs with an extra button; msgId tells which one.
     */
    public void msg(int msgId) {
    }
}
