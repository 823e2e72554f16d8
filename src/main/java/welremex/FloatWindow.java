/*
 * Holds the window params, activity, root layout and WindowManager that FloatDragListener reads
 * and updates.
 */
package welremex;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class FloatWindow {
    public WindowManager.LayoutParams layoutParams;
    public Activity activity;
    public RelativeLayout rootLayout;
    public WindowManager windowManager;
}
