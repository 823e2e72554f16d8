package kunpanw;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keyboard state of the form attached last (AccountLoginView or RealNameDialog).
 */
public class KeyboardLayoutState {
    public static View rootView;
    public static int visibility;
    public static ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
