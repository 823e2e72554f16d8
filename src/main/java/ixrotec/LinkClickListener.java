/*
 * Placed over a matched phrase in a MidDialog message; a click opens url through
 * ActivityProvider.openUrl using the dialog's current activity.
 */
package ixrotec;

import android.view.View;

import kunpanw.ActivityProvider;
import kunpanw.ClickListenerBase;

public class LinkClickListener extends ClickListenerBase {
    public final MidDialog dialog;
    public final String url;

    public LinkClickListener(MidDialog midDialog, String url) {
        dialog = midDialog;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        ActivityProvider.openUrl(dialog.activity, url);
    }
}
