/*
 * Shows the main login overlay with provider and account buttons, a privacy checkbox and clickable
 * agreement links. Every button or grid tap goes through loginWithType, which requires the privacy
 * box; if it is unticked, the dialog hides and asks for consent, and LoginAgreementCallback
 * resumes the same login after agreement. doLogin gives each provider the shared loginCallback,
 * which turns the provider's access data into a params map for KPHttpMgr.login. resultCallback
 * then closes the overlays on success or, for error E1123 with retry enabled, shows the queue view
 * and hands the same params to LoginRetryManager.
 */
package app.login.history;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kp.sdk.R;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import jalnolin.AbstractHandler;
import norrevik.ServerUrl;
import tortevan.HttpClient;
import lormevan.HttpBaseModel;
import norsanor.UrlFailNotifier;
import norsanor.UrlResponseCallback;
import brivomex.AgreementFlow;
import brivomex.CallbackDispatcher;
import brivomex.LoginRetryManager;
import brivomex.ViewManager;
import calradex.FacebookLoginCallback;
import calradex.FacebookLoginManager;
import ixlera.GoogleSignInManager;
import telravex.AuthResultCallback;
import telravex.AuthSession;
import elraro.AntiDialog;
import ixrotec.BannerTip;
import ixrotec.BaseOverlay;
import ixrotec.MidDialog;
import kunpanw.ActivityProvider;
import kunpanw.LanguageUtil;

public class LoginDialog extends BaseOverlay {
	public RelativeLayout accountLayout, googleLayout, facebookLayout, twitterLayout;
	public ImageView checkIcon;
	public Activity activity;
	public Map<String, Object> loginParams;
	/**
	 * privacyChecked drives the check icon and gates every login; loggingIn makes doLogin return
	 * at once while it is set. onData resets both.
	 */
	public boolean privacyChecked, loggingIn = false;
	public KPELoginType selectedLoginType;
	/**
	 * Shared by the Facebook, Google and TWITTER paths through their callback or listener fields;
	 * suc true means data holds the provider's access info for the request.
	 */
	public AbstractHandler loginCallback = new AbstractHandler() {
		@Override
		public void onEventWithTag(boolean suc, Map<String, Object> data, String msg) {
			loggingIn = false;
			if (suc) {
				// The map is kept in a field and refilled rather than replaced, because
				// resultCallback later passes this same object to retryLogin.
				if (loginParams == null) {
					loginParams = new HashMap<>();
				}
				loginParams.clear();
				loginParams.put("type", selectedLoginType.getIndex());
				loginParams.put("accessInfo", data);
				KPHttpMgr.getInstance().login(loginParams, activity, resultCallback);
			} else {
				// A non-empty provider message is shown as is, and a null or empty one falls back
				// to the generic fail text. The loading indicator is hidden on this branch.
				if (msg != null && msg.length() > 0) {
					BannerTip.showBanner(activity, msg, 0.0F);
				} else {
					BannerTip.showBanner(activity, LanguageUtil.getText("kp_login_fail"), 0.0F);
				}
				KPLoading.getInstance().hide();
			}
		}
	};
	public KPHttpResultCallback resultCallback = new KPHttpResultCallback() {
		@Override
		public void result(HttpBaseModel res) {
			super.result(res);
			if (res.success) {
				KPUserModel user = (KPUserModel) res;
				BannerTip.showBanner(activity, user.nickName + LanguageUtil.getText("kp_login_success"), 0.0F);
				// keepResult is set when a retry round began, so the queue view opened for that
				// round is removed as well.
				if (LoginRetryManager.getInstance().keepResult) {
					ViewManager.getInstance().removeViewByClass(LoginQueueView.class);
				}
				ViewManager.getInstance().removeViewByClass(LoginDialog.class);
			} else {
				// Error E1123 with retry enabled starts a retry round instead of showing a failure
				// banner.
				if (KPAppData.getInstance().isUseRetry && res.errorCode.equalsIgnoreCase("E1123")) {
					ViewManager viewManager = ViewManager.getInstance();
					Stack<BaseOverlay> viewStack = viewManager.viewStack;
					BaseOverlay topView;
					// Peeks only when the stack is non-empty; an empty or null stack yields null,
					// and the queue view is then shown.
					if (viewStack != null && viewStack.size() > 0) {
						topView = viewManager.viewStack.peek();
					} else {
						topView = null;
					}
					// Avoids stacking a second queue view: it is shown unless the top overlay is
					// an AntiDialog tagged kp_login_queue.
					if (!(topView instanceof AntiDialog) || !topView.tag.equalsIgnoreCase("kp_login_queue")) {
						ViewManager.getInstance().showView(LoginQueueView.class, null, "kp_login_queue", null);
					}
					// Resets the retry state for a fresh round: index 0, the limit from KPAppData,
					// and this same callback held by the manager.
					LoginRetryManager retryManager = LoginRetryManager.getInstance();
					retryManager.keepResult = true;
					retryManager.retryIndex = 0;
					retryManager.retryMaxTime = KPAppData.getInstance().retryMaxTime;
					retryManager.resultCallback = resultCallback;
					retryManager.retryLogin(loginParams, activity);
				} else {
					if (LoginRetryManager.getInstance().keepResult) {
						ViewManager.getInstance().removeViewByClass(LoginQueueView.class);
					}
					BannerTip.showBanner(activity, LanguageUtil.getText("kp_login_fail"), 0.0F);
				}
			}
		}
	};

	@Override
	public void onAttach(Activity act, Object data) {
		KPLog.i("KPLogin show");
		activity = act;
		view = LayoutInflater.from(activity).inflate(R.layout.kp_login_hw, null, true);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		activity.addContentView(view, layoutParams);
		TextView privacyDesc = view.findViewById(R.id.id_login_privacy_desc);
		RelativeLayout checkBox = view.findViewById(R.id.id_login_box);
		checkIcon = view.findViewById(R.id.id_login_box_img);
		ImageView closeBtn = view.findViewById(R.id.id_close_img);
		checkBox.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		// The close button appears only when KPAppData allows it; otherwise it is GONE.
		closeBtn.setVisibility(KPAppData.getInstance().isShowLoginCloseBtn ? View.VISIBLE : View.GONE);
		googleLayout = view.findViewById(R.id.id_login_google);
		facebookLayout = view.findViewById(R.id.id_login_facebook);
		twitterLayout = view.findViewById(R.id.id_login_twitter);
		accountLayout = view.findViewById(R.id.id_login_account);
		googleLayout.setOnClickListener(this);
		facebookLayout.setOnClickListener(this);
		twitterLayout.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		StringBuilder privacy = new StringBuilder();
		privacy.append(LanguageUtil.getText("kp_login_privacy_desc"));
		String termsText = LanguageUtil.getText("kp_login_termsofservice_text");
		String privacyText = LanguageUtil.getText("kp_login_privacy_text");
		// A missing agreement model gives an empty URL, so its title can still become a span but
		// opens an empty address.
		String termsUrl = (KPAppData.getInstance().termsOfServiceAgreementModel != null) ? KPAppData.getInstance().termsOfServiceAgreementModel.getUrl() : "";
		String privacyUrl = (KPAppData.getInstance().privacyAgreementModel != null) ? KPAppData.getInstance().privacyAgreementModel.getUrl() : "";
		// keys and values are parallel arrays: index 0 is terms and index 1 privacy, and
		// AgreementClickSpan reads values by that index.
		String[] keys = {termsText, privacyText};
		String[] values = {termsUrl, privacyUrl};
		SpannableString spannableString = new SpannableString(privacy.toString());
		for (int i = 0; i < keys.length; i++) {
			// Only the first occurrence of each title becomes clickable, and a title not found in
			// the text gets no span.
			int startIndex = privacy.indexOf(keys[i]);
			if (privacy.toString().contains(keys[i])) {
				AgreementClickSpan clickableSpan = new AgreementClickSpan(this, values, i);
				spannableString.setSpan(clickableSpan, startIndex, startIndex + keys[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		privacyDesc.setText(spannableString);
		privacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
		refreshCheckIcon();

		List<KPELoginType> showLoginList = new ArrayList<>();
		showLoginList.addAll(KPAppData.getInstance().loginTypes);
		// Up to three types map straight onto the fixed buttons; with more than three, the first
		// two pick the fixed buttons and the rest go into a grid.
		if (showLoginList.size() <= 3) {
			if (showLoginList.size() <= 0) {
				// With no configured types, returns before any button visibility is changed.
				return;
			}
			googleLayout.setVisibility(showLoginList.contains(KPELoginType.GOOGLE) ? View.VISIBLE : View.GONE);
			facebookLayout.setVisibility(showLoginList.contains(KPELoginType.FB) ? View.VISIBLE : View.GONE);
			twitterLayout.setVisibility(showLoginList.contains(KPELoginType.TWITTER) ? View.VISIBLE : View.GONE);
			accountLayout.setVisibility(showLoginList.contains(KPELoginType.Account) ? View.VISIBLE : View.GONE);
			if (showLoginList.size() < 3) { // 0,1,2个时
				LinearLayout rl = view.findViewById(R.id.id_login_loginType_container_ll);
				RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
				// Two types get a 50 dp top margin on the container plus 25 dp above the Facebook
				// button; one type gets 80 dp; three keep the layout margins.
				if (showLoginList.size() == 2) {
					LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) facebookLayout.getLayoutParams();
					pms.setMargins(0, ActivityProvider.dpToPx(activity, 25), 0, 0);
					rlParams.setMargins(0, ActivityProvider.dpToPx(activity, 50), 0, 0);
				} else if (showLoginList.size() == 1) {
					rlParams.setMargins(0, ActivityProvider.dpToPx(activity, 80), 0, 0);
				}
			}
		} else {
			// Example: with five types, the first two decide which fixed buttons show, and the
			// remaining three fill the grid. A leading type that is none of the four fixed kinds
			// gets no button.
			List<KPELoginType> showList = new ArrayList<>();
			showList.add(showLoginList.get(0));
			showList.add(showLoginList.get(1));
			//自动去除前两个，剩余添加在gridview中
			showLoginList.remove(0);
			showLoginList.remove(0);
			googleLayout.setVisibility(showList.contains(KPELoginType.GOOGLE) ? View.VISIBLE : View.GONE);
			facebookLayout.setVisibility(showList.contains(KPELoginType.FB) ? View.VISIBLE : View.GONE);
			twitterLayout.setVisibility(showList.contains(KPELoginType.TWITTER) ? View.VISIBLE : View.GONE);
			accountLayout.setVisibility(showList.contains(KPELoginType.Account) ? View.VISIBLE : View.GONE);
			//调整fb位置-间隔
			LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) facebookLayout.getLayoutParams();
			pms.setMargins(0, ActivityProvider.dpToPx(activity, 20), 0, 0);
			//显示其它的登录方式
			LinearLayout otherHLine = view.findViewById(R.id.id_hw_login_other_line);
			LinearLayout otherHBtn = view.findViewById(R.id.id_hw_login_other_btn);
			TextView otherTx = view.findViewById(R.id.kp_login_hw_other_tx);
			otherTx.setText(LanguageUtil.getText("kp_logint_other_type"));
			otherHLine.setVisibility(View.VISIBLE);
			otherHBtn.setVisibility(View.VISIBLE);
			// 适配其他登录方式
			GridView grid = view.findViewById(R.id.id_login_grid_hw);
			ViewGroup.LayoutParams p = grid.getLayoutParams();
			// Width is 70 dp per item with one column each, so three remaining types make a single
			// 210 dp row.
			p.width = ActivityProvider.dpToPx(activity, 70) * showLoginList.size();
			LoginTypeAdapter adapter = new LoginTypeAdapter(activity, showLoginList);
			grid.setAdapter(adapter);
			// The same trimmed list backs both the adapter and the click listener, so each grid
			// position maps to the same type in both.
			OnItemClickListener listener = new LoginTypeItemClickListener(this, showLoginList);
			grid.setOnItemClickListener(listener);
			grid.setNumColumns(showLoginList.size());
		}
	}

	@Override
	public void onClickView(View v) {
		int id = v.getId();
		if (id == R.id.id_login_google) {
			loginWithType(KPELoginType.GOOGLE);
		} else if (id == R.id.id_login_facebook) {
			loginWithType(KPELoginType.FB);
		} else if (id == R.id.id_login_twitter) {
			loginWithType(KPELoginType.TWITTER);
		} else if (id == R.id.id_login_account) {
			loginWithType(KPELoginType.Account);
		} else if (id == R.id.id_login_box) {
			KPLog.i("隐私box点击");
			privacyChecked = !privacyChecked;
			refreshCheckIcon();
		} else if (id == R.id.id_close_img) {
			// Closing pops the top overlay and calls CallbackDispatcher.onLoginResult without any
			// login data.
			ViewManager.getInstance().popView();
			CallbackDispatcher.getInstance().onLoginResult();
		}
	}

	public void loginWithType(KPELoginType type) {
		// Without consent, the dialog is hidden and the prompt shown; the type waits in
		// LoginAgreementCallback, whose ok calls doLogin directly.
		if(!privacyChecked) {
			hide();
			HashMap<String, String> data = new HashMap<>();
			if(KPAppData.getInstance().termsOfServiceAgreementModel != null) {
				data.put(LanguageUtil.getText("kp_login_termsofservice_text"), KPAppData.getInstance().termsOfServiceAgreementModel.url);
			}
			if(KPAppData.getInstance().privacyAgreementModel != null) {
				data.put(LanguageUtil.getText("kp_login_privacy_text"), KPAppData.getInstance().privacyAgreementModel.url);
			}
			MidDialog.getInstance().showWithLinks(activity, LanguageUtil.getText("kp_login_privacy_title"), LanguageUtil.getText("kp_login_privacy_agree"),
					LanguageUtil.getText("kp_privacy_deny_continue"), LanguageUtil.getText("kp_privacy_deny"), data, new LoginAgreementCallback(this, type));
		}
		// Checked again so a login without consent stops here after the prompt is shown.
		if(!privacyChecked) {
			return;
		}
		doLogin(type);
	}

	@Override
	public void onData(Object o) {
		// New data clears consent, so the box must be ticked again each time the dialog receives
		// data.
		privacyChecked = false;
		loggingIn = false;
	}

	public final void doLogin(KPELoginType loginType) {
		KPLog.i("KP isClickLogin:" + loggingIn);
		// The flag is set just below and cleared at the end of this method and in loginCallback.
		if (loggingIn) {
			return;
		}
		loggingIn = true;
		// Stored because loginCallback reads it later to fill the type field of the login request.
		selectedLoginType = loginType;
		switch (loginType) {
			case FB: {
				KPLoading.getInstance().show();
				FacebookLoginManager facebookLogin = FacebookLoginManager.getInstance();
				facebookLogin.callback = loginCallback;
				facebookLogin.callbackManager = CallbackManager.Factory.create();
				// An existing Facebook token skips the login screen and goes straight to the token
				// handler.
				AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
				if (currentAccessToken != null) {
					facebookLogin.onTokenReceived(currentAccessToken);
					break;
				}
				List<String> permissions = Arrays.asList("gaming_profile", "email");
				// An fbPermission of "1" swaps gaming_profile for public_profile; any other value
				// keeps gaming_profile and email.
				if (!KPStrUtil.isEmpty(KPAppData.getInstance().fbPermission)
						&& "1".equalsIgnoreCase(KPAppData.getInstance().fbPermission)) {
					permissions = Arrays.asList("public_profile", "email");
					KPLog.i("fb need permission");
				}
				LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
				LoginManager.getInstance().registerCallback(facebookLogin.callbackManager, new FacebookLoginCallback(facebookLogin));
				break;
			}
			case GOOGLE: {
				KPLoading.getInstance().show();
				GoogleSignInManager googleSignIn = GoogleSignInManager.getInstance();
				googleSignIn.callback = loginCallback;
				String googleClientId = KPAppData.getInstance().googleClientId;
				googleSignIn.serverClientId = googleClientId;
				// A null or empty client id, or an API client still null after connecting, falls
				// through to notifyResult with the auth-fail text.
				if (googleClientId != null && googleClientId.length() != 0) {
					if (googleSignIn.apiClient == null) {
						googleSignIn.connectApiClient(activity);
					}
					GoogleApiClient apiClient = googleSignIn.apiClient;
					if (apiClient != null) {
						activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(apiClient), 200001);
						break;
					}
				} else {
					KPLog.i("google client Id 为空");
				}
				googleSignIn.notifyResult(false, null, LanguageUtil.getText("kp_auth_fail"));
				break;
			}
			case TWITTER: {
				AuthSession session;
				// Creates the single AuthSession lazily under a class lock, so two threads cannot
				// each create one.
				synchronized (AuthSession.class) {
					if (AuthSession.instance == null) {
						AuthSession.instance = new AuthSession();
					}
					session = AuthSession.instance;
				}
				session.listener = loginCallback;
				HashMap<String, Object> params = new HashMap<>();
				KPLoading.getInstance().show();
				UrlFailNotifier failNotifier = new UrlFailNotifier();
				AuthResultCallback authCallback = new AuthResultCallback(session);
				// Posts an empty parameter map to the twitter-auth endpoint; the reply goes
				// through UrlResponseCallback to AuthResultCallback, built on the session whose
				// listener is loginCallback.
				HttpClient.post(ServerUrl.buildUrl("/user/account/twitter-auth"), params, new UrlResponseCallback(failNotifier, authCallback));
				break;
			}
			case Account:
				AgreementFlow.getInstance();
				// Account login opens AccountLoginView, which sends its own request and handles
				// the reply itself instead of using loginCallback.
				ViewManager.getInstance().showView(AccountLoginView.class, null, null, null);
				break;
			default:
				KPLog.i("default>>>");
				break;
		}
		loggingIn = false;
	}

	public final void refreshCheckIcon() {
		checkIcon.setVisibility(privacyChecked ? View.VISIBLE : View.GONE);
	}

}
