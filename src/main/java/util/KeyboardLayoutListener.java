package util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

/**
 * Keeps the form's ok button above the soft keyboard: while the keyboard covers the bottom of the
 * window, the root scrolls up just enough to show the button, and it scrolls back when the
 * keyboard closes.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View root;
    public final Button okButton;

    public KeyboardLayoutListener(View root, Button okButton) {
        this.root = root;
        this.okButton = okButton;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int windowHeight = root.getRootView().getHeight();
        // More than a quarter of the window hidden is taken as the keyboard being open.
        if (windowHeight - visible.bottom > windowHeight / 4) {
            int[] location = new int[2];
            okButton.getLocationInWindow(location);
            int overlap = location[1] + okButton.getHeight() - visible.bottom;
            if (overlap > 0) {
                root.scrollTo(0, root.getScrollY() + overlap);
            }
        } else if (root.getScrollY() != 0) {
            root.scrollTo(0, 0);
        }
    }
}
