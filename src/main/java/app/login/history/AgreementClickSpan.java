/*
 * Makes one agreement title in the login privacy text clickable, opening its URL as a web page and
 * painting the span with the common background colour.
 */
package app.login.history;

import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.kp.sdk.R;

import kunpanw.ActivityProvider;
import kunpanw.ClickListenerBase;

public class AgreementClickSpan extends ClickListenerBase {
	public final String[] agreementUrls;
	public final int agreementIndex;
	public final LoginDialog owner;

	public AgreementClickSpan(LoginDialog owner, String[] agreementUrls, int agreementIndex) {
		this.owner = owner;
		this.agreementUrls = agreementUrls;
		this.agreementIndex = agreementIndex;
	}

	@Override
	public void onClick(View widget) {
		// The URL is looked up by index at click time; with LoginDialog's array, index 0 opens the
		// terms URL and index 1 the privacy URL.
		ActivityProvider.openWebPage(owner.activity, agreementUrls[agreementIndex]);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.bgColor = ContextCompat.getColor(owner.activity, R.color.kp_common_bg);
	}
}
