/*
 * Answers the agreement prompt LoginDialog shows when its box is unchecked: cancel reshows the
 * hidden dialog, while ok ticks the box, reshows it and continues the chosen login.
 */
package app.login.history;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.constant.KPELoginType;

public class LoginAgreementCallback extends KPDialogListener {
	public final KPELoginType loginType;
	public final LoginDialog owner;

	public LoginAgreementCallback(LoginDialog owner, KPELoginType loginType) {
		this.owner = owner;
		this.loginType = loginType;
	}

	@Override
	public void cancel() {
		super.cancel();
		owner.show(); //继续查看隐私
	}

	@Override
	public void ok() {
		super.ok();
		owner.privacyChecked = true; // 同意协议
		owner.refreshCheckIcon();
		owner.show();
		owner.doLogin(loginType); //同意后登陆
	}
}
