/*
 * Keeps a stack of BaseOverlay screens drawn over one Activity, where only the top one is visible.
 * showView builds an overlay by reflection, hides the old top, attaches the new one and fades it
 * in; popView and removeViewByClass take one off and show whatever is then on top. The stack is
 * created lazily in showView and dropped by reset, so popView and removeViewByClass rely on an
 * earlier showView. viewCount is counted apart from the stack size and appears only in log lines.
 */
package brivomex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.kp.sdk.ui.KPActivity;
import com.kp.sdk.utils.log.KPLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Stack;

import tortevan.StringBuilderUtil;
import ixrotec.BaseOverlay;

public class ViewManager {
    public static ViewManager instance;
    public Stack<BaseOverlay> viewStack;
    public int viewCount;
    /**
     * Set by AgreementFlow.showAgreements; showView copies it into activity for every overlay it
     * attaches.
     */
    public Activity pendingActivity;
    public Activity hostActivity;
    public Object viewParam;
    public Object viewExtra;
    public BaseOverlay currentView;
    public Activity activity;
    public KPActivity kpActivity;

    public ViewManager() {
        reset();
    }

    public static ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    /**
     * Each overlay gets remove but not onDestroy; a null stack is skipped.
     */
    public void clearAll() {
        while (true) {
            if (viewStack != null && !viewStack.empty()) {
                viewStack.pop().remove();
                continue;
            }
            break;
        }
        viewCount = 0;
    }

    // 递归遍历 ViewGroup 内部的子 View
    public final void collectViews(View view, ArrayList<View> viewList) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                viewList.add(child);
                collectViews(child, viewList);
            }
        } else {
            viewList.add(view);
        }
    }


    /**
     * 删除指定的View
     */
    public void removeViewByClass(Class<?> clazz) {
        viewCount--;
        if (this.viewStack.empty()) {
            Log.e("KPViewMgr", "viewStack 已经为空了，检查代码出了问题;已经移除了，怎么还需要移除的操作");
            return;
        }

        BaseOverlay view = null;

        // A Stack iterates bottom to top, so the oldest overlay of exactly that class is taken;
        // subclasses do not match.
        for (BaseOverlay v : viewStack) {
            if (v.getClass() == clazz) {
                view = v;
                break;
            }
        }

        if (view == null) {
            Log.e("KPViewMgr", "1、view 为空了;2、已经移除了;3、是否重复移除了");
            return;
        }


        this.viewStack.remove(view);
        view.remove();
        // Whatever is now on top is shown again, even if the removed overlay sat below it.
        if (this.viewStack.size() > 0) {
            BaseOverlay newTopView = this.viewStack.peek();
            newTopView.show();
            KPLog.i("newTopView: " + newTopView.toString());
        }
        KPLog.i(StringBuilderUtil.createBuilder("removeView: ").append(view.toString()).append("  size = ").append(viewCount).toString());
    }

    public void showView(Class<?> clazz, Object param, String tag, Activity activity) {
        this.activity = pendingActivity;
        if (this.viewStack == null) {
            this.viewStack = new Stack();
        }

        if (clazz == null) {
            KPLog.i("view 为空");
            return;
        }
        try {
            // The class needs an accessible no-argument constructor. A failure is printed and
            // leaves currentView null, which ends the call below.
            Object baseView = clazz.getDeclaredConstructor().newInstance();
            if (!(baseView instanceof BaseOverlay)) {  // 检查是否为 BaseView 的子对象
                KPLog.i("不是 BaseView 的子对象");
                return;
            }
            this.currentView = (BaseOverlay) baseView;
            if (tag == null || tag.length() == 0) {
                this.currentView.tag = clazz.getName();
            } else {
                this.currentView.tag = tag;
            }
            this.currentView.callback = null;
            this.viewParam = param;
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
            this.currentView = null;
            this.viewParam = null;
        }

        if (this.currentView == null) {
            KPLog.i("不是 BaseView 的子对象");
            return;
        }

        viewCount++;
        // Only the previous top is hidden, because lower overlays were already hidden when they
        // were covered.
        if (this.viewStack.size() >= 1) {
            BaseOverlay oldView = this.viewStack.peek();
            oldView.hide();
        }

        // onData gets the param before onAttach receives the activity, and the overlay is pushed
        // only after both.
        this.currentView.onData(this.viewParam);
        this.currentView.onAttach(this.activity, this.viewParam);
        this.viewStack.push(this.currentView);


        AlphaAnimation animation = new AlphaAnimation(0, 1);
        // Fades from transparent to opaque over 300 ms; currentView.view must already exist once
        // onAttach returns.
        animation.setDuration(300);
        this.currentView.view.startAnimation(animation);

        KPLog.i("showView: " + currentView.toString() + "  size = " + viewCount + "  activity = " + this.activity.toString());
    }


    public void popView() {
        viewCount--;
        if (viewStack.empty()) {
            Log.i("KPViewMgr", "viewStack 已经为空了，检查代码出了问题;已经移除了，怎么还需要移除的操作");
            return;
        }
        // Unlike removeViewByClass, the popped overlay gets onDestroy before remove.
        BaseOverlay view = viewStack.pop();
        view.onDestroy();
        view.remove();
        KPLog.i("removeView: " + view.toString() + "  size = " + viewCount);
        if (viewStack.size() > 0) {
            BaseOverlay newTopView = viewStack.peek();
            newTopView.show();
            KPLog.i("newTopView: " + newTopView.toString());
        }
    }

    public void reset() {
        clearAll();
        currentView = null;
        viewParam = null;
        viewStack = null;
    }

}
