/*
 * Base for full-screen overlay views. Subclasses keep their inflated view in the view field and
 * handle clicks in onClickView, which onClick calls only after a shared debounce. hide, show and
 * remove act on view and do nothing once it is null.
 */
package ixrotec;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.kp.sdk.utils.log.KPLog;

import jalnolin.AbstractHandler;

/**
 * 覆盖层
 */
public abstract class BaseOverlay implements View.OnClickListener {

    /**
     * Static, so the 500 ms debounce spans every overlay instance: an accepted click on one
     * overlay blocks clicks on any other.
     */
    public static long lastClickTime = 0;
    public String tag = "";
    public AbstractHandler callback = null;
    public View view;

    public abstract void onClickView(View view);

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged, so clicks at 1000, 1300 and 1600 ms fire
        // only at 1000 and 1600.
        if (500 <= (time - lastClickTime)) {
            lastClickTime = time;
            onClickView(v);
        }
    }

    public void onDestroy() {
        KPLog.i("被销毁了");
    }

    public void onData(Object data) {

    }

    public void onAttach(Activity activity, Object object) {

    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void remove() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            // Cleared so that later hide, show and remove calls become no-ops.
            view = null;
        }
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
