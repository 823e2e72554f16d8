/*
 * Runnable that detaches its view from the parent when run; BannerTip posts one to remove a banner
 * later.
 */
package ixrotec;

import android.view.View;
import android.view.ViewGroup;

public class RemoveViewTask implements Runnable {
    public final View view;

    public RemoveViewTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
