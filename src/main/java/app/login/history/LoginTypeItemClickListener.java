/*
 * Turns a tap on a grid cell into a login of that cell's type through LoginDialog.loginWithType,
 * so the same consent check applies as for the fixed buttons.
 */
package app.login.history;

import android.view.View;
import android.widget.AdapterView;

import com.kp.sdk.constant.KPELoginType;

import java.util.List;

public class LoginTypeItemClickListener implements AdapterView.OnItemClickListener {
	public final List loginTypes;
	public final LoginDialog owner;

	public LoginTypeItemClickListener(LoginDialog owner, List loginTypes) {
		this.owner = owner;
		this.loginTypes = loginTypes;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KPELoginType item = (KPELoginType) loginTypes.get(position);
		owner.loginWithType(item);
	}
}
