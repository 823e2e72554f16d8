/*
 * Shows an account-and-password login overlay, checks the typed values locally and sends them
 * through KPHttpMgr's login call. onAttach inflates the layout over the activity and routes both
 * buttons to onClickView. A login tap strips whitespace from both fields and runs an ordered chain
 * of checks in which the first rule broken shows a banner and stops. If every check passes,
 * loginCallback handles the reply, removing this overlay and LoginDialog on success or showing a
 * banner and leaving the overlay open on failure.
 */
package app.login.history;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kp.sdk.R;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;
import java.util.Map;

import lormevan.HttpBaseModel;
import brivomex.ViewManager;

import ixrotec.BannerTip;
import ixrotec.BaseOverlay;

import kunpanw.KeyboardLayoutState;
import kunpanw.LanguageUtil;
import kunpanw.TouchDismissListener;

public class AccountLoginView extends BaseOverlay {
	public View rootView;
	public EditText accountInput;
	public EditText passwordInput;
	public Button loginButton;
	public Activity activity;

	@Override
	public void onAttach(Activity act, Object data) {

		KPLog.i("KPAccountLogin Show");
		activity = act;
		// 加载本view
		view = LayoutInflater.from(activity).inflate(R.layout.kp_account_login, null, true);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// addContentView layers the full-screen layout over the activity's existing content rather
		// than replacing it.
		activity.addContentView(view, layoutParams);

		rootView = view.findViewById(R.id.id_root_account_layout);
		loginButton = view.findViewById(R.id.id_account_login_btn);
		ImageView closeImg = view.findViewById(R.id.id_phone_close_img);
		loginButton.setOnClickListener(this);
		closeImg.setOnClickListener(this);
		accountInput = view.findViewById(R.id.id_account_name_tx);
		passwordInput = view.findViewById(R.id.id_account_psd_tx);
		accountInput.setHint(LanguageUtil.getText("kp_account_name"));
		passwordInput.setHint(LanguageUtil.getText("kp_account_pws"));
		loginButton.setText(LanguageUtil.getText("kp_account_login_title"));
		KeyboardLayoutState.rootView = rootView;
		rootView.setOnTouchListener(new TouchDismissListener(activity));

	}

	@Override
	public void onClickView(View v) {
		int id = v.getId();
		if (id == R.id.id_account_login_btn) {
			String rawAccount = accountInput.getText().toString();
			String rawPsd = passwordInput.getText().toString();
			KPLog.i("account1 = " + rawAccount);
			// replace中的参数是正则表达式，表示所有空白符(包括换行、空格等等)
			String account = rawAccount.replaceAll("\\s+", "");
			String psd = rawPsd.replaceAll("\\s+", "");
			KPLog.i("account2 = " + account);
			if (KPStrUtil.isEmpty(account)) {
				BannerTip.showBanner(activity, LanguageUtil.getText("kp_account_input_account"), 0.0F);
			} else if (KPStrUtil.isEmpty(psd)) {
				BannerTip.showBanner(activity, LanguageUtil.getText("kp_account_input_psd"), 0.0F);
			} else if (account.length() < 4 || account.length() > 50) {
				BannerTip.showBanner(activity, LanguageUtil.getText("kp_account_account_limit"), 0.0F);
			} else if (psd.length() < 6 || psd.length() > 30) {
				BannerTip.showBanner(activity, LanguageUtil.getText("kp_account_psd_limit"), 0.0F);
			} else if (!KPStrUtil.isOkAccount(account)) {
				BannerTip.showBanner(activity, LanguageUtil.getText("kp_account_account_char_limit"), 0.0F);
			} else if (!KPStrUtil.isOkPsd(psd)) {
				BannerTip.showBanner(activity, LanguageUtil.getText("kp_account_psd_char_limit"), 0.0F);
			} else {
				KPLog.i("OK");
				HashMap<String, Object> accessInfo = new HashMap<>();
				accessInfo.put("account", account);
				accessInfo.put("password", psd);
				Map<String, Object> params = new HashMap<>();
				params.put("type", KPELoginType.Account.getIndex());
				params.put("accessInfo", accessInfo);
				KPHttpMgr.getInstance().login(params, activity, loginCallback);
			}
		} else if (id == R.id.id_phone_close_img) {
			// Closing removes overlays of this class only, unlike the success path in
			// loginCallback, which also removes LoginDialog.
			ViewManager.getInstance().removeViewByClass(AccountLoginView.class);
			hideKeyboard(activity);
		}
	}

	public KPHttpResultCallback loginCallback = new KPHttpResultCallback() {
		@Override
		public void result(HttpBaseModel res) {
			super.result(res);
			if (res.success) {
				KPUserModel user = (KPUserModel) res;
				BannerTip.showBanner(activity, user.nickName + LanguageUtil.getText("kp_login_success"), 0.0F);
				ViewManager.getInstance().removeViewByClass(AccountLoginView.class);
				ViewManager.getInstance().removeViewByClass(LoginDialog.class);
			} else {
				String msg = LanguageUtil.getText("kp_login_fail");
				// Error code E1104 gets its own message and every other failure shows the generic
				// login-fail text; calling equalsIgnoreCase on the literal keeps a null errorCode
				// from throwing.
				if ("E1104".equalsIgnoreCase(res.errorCode)) {
					msg = LanguageUtil.getText("kp_account_password_error");
				}
				BannerTip.showBanner(activity, msg, 0.0F);
			}
		}
	};

	@Override
	public void onData(Object o) {

	}
}
