/*
 * Presents a saved-account login overlay. A header shows the chosen user; tapping it expands or
 * collapses a list of past accounts, and picking an entry makes that entry current and collapses
 * the list. The login button sends the current user's token through KPHttpMgr and hands the reply
 * to LoginTokenCallback, which removes this overlay on success or may fall back to switchAccount.
 * Edit mode switches the adapter to show delete icons on each row, and the add and other-account
 * actions log every account out and return to the home flow. The list is KPAppData's
 * userHistoryList itself, shared with the adapter, so a deletion made in the adapter is also seen
 * by the position lookups here.
 */
package app.login.history;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.log.KPLog;

import brivomex.AgreementFlow;
import brivomex.CallbackDispatcher;
import brivomex.LoginRetryManager;
import brivomex.ViewManager;
import ixrotec.BaseOverlay;
import kunpanw.LanguageUtil;

public class LoginHistoryView extends BaseOverlay {

    public Activity activity;
    public ImageView arrowIcon, typeIcon;
    public TextView accountText;
    public LinearLayout listLayout;
    public ListView listView;
    /**
     * True while the account list is visible; updateArrow turns this into list visibility and
     * arrow rotation.
     */
    public boolean expanded;
    public LoginHistoryAdapter adapter;
    public LinearLayout listEditLayout, listEditDoneLayout;
    /**
     * Copied into adapter.editable by refreshEditMode, which also swaps the edit bar for the done
     * bar.
     */
    public boolean editMode;
    /**
     * The account whose token the login button submits; only showUser sets it.
     */
    public KPUserModel currentUser;

    @Override
    public void onAttach(Activity activity, Object data) {
        this.activity = activity;

        view = LayoutInflater.from(activity).inflate(R.layout.kp_login_history, null, true);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Laid over the activity's existing content, filling it in both directions.
        this.activity.addContentView(view, lp);

        RelativeLayout historyLayout = view.findViewById(R.id.id_login_history_layout);
        historyLayout.setOnClickListener(this);

        Button loginBtn = view.findViewById(R.id.id_login_history_btn);
        loginBtn.setOnClickListener(this);
        Button otherBtn = view.findViewById(R.id.id_login_history_other_btn);
        otherBtn.setOnClickListener(this);

        ImageView closeImg = view.findViewById(R.id.id_close_img);
        closeImg.setOnClickListener(this);

        // The close icon appears only when app data enables it.
        closeImg.setVisibility(KPAppData.getInstance().isShowLoginCloseBtn ? View.VISIBLE : View.GONE);

        loginBtn.setText(LanguageUtil.getString("kp_login_title"));
        otherBtn.setText(LanguageUtil.getString("kp_login_other_title"));

        TextView addText = view.findViewById(R.id.id_login_history_add_text);
        TextView deleteText = view.findViewById(R.id.id_login_history_delete_text);
        TextView doneText = view.findViewById(R.id.id_login_history_list_edit_done_text);

        addText.setText(LanguageUtil.getString("kp_login_history_add"));
        deleteText.setText(LanguageUtil.getString("kp_login_history_delete"));
        doneText.setText(LanguageUtil.getString("kp_login_history_done"));

        arrowIcon = view.findViewById(R.id.id_login_history_arrow);
        typeIcon = view.findViewById(R.id.id_login_history_type_icon);
        accountText = view.findViewById(R.id.id_login_history_account_text);

        listLayout = view.findViewById(R.id.id_login_history_list_layout);
        listView = view.findViewById(R.id.id_login_history_list_view);

        LinearLayout addLayout = view.findViewById(R.id.id_login_history_add);
        addLayout.setOnClickListener(this);

        LinearLayout deleteLayout = view.findViewById(R.id.id_login_history_delete);
        deleteLayout.setOnClickListener(this);

        listEditLayout = view.findViewById(R.id.id_login_history_list_edit);
        listEditDoneLayout = view.findViewById(R.id.id_login_history_list_edit_done);
        listEditDoneLayout.setOnClickListener(this);

        // Passing the shared history list rather than a copy keeps the adapter's positions aligned
        // with the get(position) lookup below after a row is deleted.
        adapter = new LoginHistoryAdapter(this.activity, KPAppData.getInstance().userHistoryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KPLog.i("选中了第几个 = " + position);
                // Toggling expanded here collapses the list, because the list is only clickable
                // while it is visible.
                showUser(KPAppData.getInstance().userHistoryList.get(position));
                expanded = !expanded;
                updateArrow();
            }
        });

        // The first entry is shown at start, so the history list must hold at least one user
        // before the overlay attaches.
        showUser(KPAppData.getInstance().userHistoryList.get(0));
        updateArrow();
        refreshEditMode();
    }

    @Override
    public void onClickView(View v) {
        if (v.getId() == R.id.id_login_history_layout) {
            expanded = !expanded;
            updateArrow();
        } else if (v.getId() == R.id.id_login_history_btn) {

            KPLog.i("历史账号里面的点击登录操作");

            // Uses the token of whichever user showUser last set; the callback keeps this view so
            // it can reach its activity and switchAccount.
            KPHttpMgr.getInstance().loginTokenRequest(currentUser.token, new LoginTokenCallback(this));
        } else if (v.getId() == R.id.id_login_history_other_btn
                || v.getId() == R.id.id_login_history_add) {

            switchAccount();
        } else if (v.getId() == R.id.id_login_history_delete) {

            editMode = true;
            refreshEditMode();
        } else if (v.getId() == R.id.id_login_history_list_edit_done) {

            editMode = false;
            refreshEditMode();
        } else if (v.getId() == R.id.id_close_img) {

            ViewManager.getInstance().popView();

            // Closing the overlay still reports a login result to the dispatcher after it is
            // popped.
            CallbackDispatcher.getInstance().onLoginResult();
        }
    }

    public final void showUser(KPUserModel u) {
        currentUser = u;

        typeIcon.setImageResource(KPELoginType.getDrawableWithLoginType(u.loginType));
        String displayName = u.nickName;
        if (displayName == null || displayName.length() <= 0) {
            displayName = u.account;
        } else {
            displayName = u.nickName;
        }

        accountText.setText(displayName);
    }

    @Override
    public void onData(Object data) {
        // Resets only the flags; the views follow them once updateArrow or refreshEditMode runs.
        expanded = false;
        editMode = false;
    }

    public final void switchAccount() {
        // Every account is logged out before this overlay is popped and the home flow is shown.
        LoginRetryManager.getInstance().logoutAll();

        ViewManager.getInstance().popView();

        AgreementFlow.getInstance().showHome();
    }

    public final void refreshEditMode() {
        listEditLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        listEditDoneLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);

        adapter.editable = editMode;
        // Redraws so each row re-reads editable and shows or hides its delete icon.
        adapter.notifyDataSetChanged();
    }

    public final void updateArrow() {
        listLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Places the pivot at the icon's centre by halving with a shift; for example, a width of
        // 48 gives a pivot of 24, so the 180-degree turn flips the arrow in place.
        arrowIcon.setPivotX(arrowIcon.getWidth() >> 1);
        arrowIcon.setPivotY(arrowIcon.getHeight() >> 1);
        arrowIcon.setRotation(expanded ? 180.0F : 0.0F);
    }
}
