/*
 * Drags a floating window with the finger and, on release after a real drag, snaps it to the left
 * or right screen edge. Each move shifts the window's layout params and pushes them to the
 * WindowManager. A release whose window position is within the click slop of where the drag began
 * counts as a tap and leaves the window in place.
 */
package welremex;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.kp.sdk.utils.log.KPLog;

public class FloatDragListener implements View.OnTouchListener {
    public float downX, downY;
    public int startX, startY;
    public int moved;
    public final int screenWidth;
    public final FloatWindow floatWindow;

    public FloatDragListener(FloatWindow floatWindow, int screenWidth) {
        this.floatWindow = floatWindow;
        this.screenWidth = screenWidth;
        moved = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x, y, endX, endY;
        int clickSlop = 20;
        int action = event.getAction();
        x = event.getX();
        y = event.getY();
        // Raw coordinates are screen-based, so the release point, not the touch point inside the
        // view, decides the snap side.
        endX = (int) event.getRawX();
        endY = event.getRawY();
        // The drag origin is recorded only while no drag is under way. The first move sets moved,
        // and the gesture's end, a click or a snap, clears it.
        if(moved == 0) {
            startX = floatWindow.layoutParams.x;
            startY = floatWindow.layoutParams.y;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Each move adds one third of the offset from the down point, truncated: a finger 31
            // px right of it moves the window 10 px further on this event.
            floatWindow.layoutParams.x = floatWindow.layoutParams.x + (int) (x - downX) / 3;
            floatWindow.layoutParams.y = floatWindow.layoutParams.y + (int) (y - downY) / 3;
            moved = 1;
            floatWindow.windowManager.updateViewLayout(floatWindow.rootLayout, floatWindow.layoutParams);
        } else if (action == MotionEvent.ACTION_UP) {
            int windowX = floatWindow.layoutParams.x;
            int windowY = floatWindow.layoutParams.y;
            // Compares the drag start with the current window position, so ending within 20 px on
            // both axes counts as a click.
            if (Math.abs(startX - windowX) <= clickSlop && Math.abs(startY - windowY) <= clickSlop) {
                KPLog.i("点击测试按钮");
                moved = 0;
            } else {
                moved = 0;
                // snap to the nearer screen edge
                if(endX <= screenWidth / 2) {
                    floatWindow.layoutParams.x = 0;
                } else {
                    floatWindow.layoutParams.x = screenWidth;
                }
                floatWindow.windowManager.updateViewLayout(floatWindow.rootLayout, floatWindow.layoutParams);
            }
        }
        return true;
    }
}
