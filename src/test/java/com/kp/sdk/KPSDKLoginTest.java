/*
 * Drives KPSDK's privacy, login, logout, switch-account and delete-account entry points under
 * Robolectric, then checks three things: the callback results collected in results, the overlays
 * on ViewManager's view stack, and the requests the local server records. Most tests start from
 * init() or loginAccount(...) inherited from SdkTest. They tap views by id and advance the looper
 * with idle so that dialogs, banners and delayed retries run. Results are read by index in arrival
 * order, so each index counts every callback the test's earlier calls produced. The private
 * helpers aim taps at one overlay, poll for views added later (up to 400 rounds of sleep and
 * idle(50)), and read back stored preferences and request fields.
 */
package com.kp.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPUserResponse;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.login.history.LoginDialog;
import app.login.history.LoginHistoryView;
import brivomex.ViewManager;
import cyvarex.DeleteDialog;
import ixrotec.BaseOverlay;
import ixrotec.MidDialog;
import kunpanw.LanguageUtil;
import lormevan.HttpBaseModel;
import mibero.LoginResultHandler;
import telravel.PrivacyDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Privacy agreement, login (account, Google, Facebook, Twitter, saved history), logout and switch
 * account, delete account, and the rules they rest on.
 */
public class KPSDKLoginTest extends SdkTest {

    @Test
    public void privacyDialogOkReportsConsent() {
        init();
        KPSDK.privacy(agreements(), results::add);
        assertTrue(top() instanceof PrivacyDialog);
        tap(R.id.id_ok);
        // The consent result is the second entry, because one callback is already recorded before
        // privacy is called.
        assertEquals(1, results.get(1).getStatus());
        // Tapping OK closes the dialog, so no overlay is left on the view stack.
        assertTrue(ViewManager.getInstance().viewStack.isEmpty());
    }

    @Test
    public void privacyNeedsBothModelsDenialReports0AndStoredConsentSkipsTheDialog() {
        init();
        // A list holding only the child policy is rejected, and so is one pairing the privacy and
        // child policies; the agreements() list is the one that passes.
        assertThrows(IllegalArgumentException.class, () -> KPSDK.privacy(models(KPEAgreementType.CHILD_POLICY), results::add));
        assertThrows(IllegalArgumentException.class,
                () -> KPSDK.privacy(models(KPEAgreementType.PRIVACY_POLICY, KPEAgreementType.CHILD_POLICY), results::add));
        KPSDK.privacy(agreements(), results::add);
        // Cancelling the privacy dialog does not report at once: it opens the MidDialog deny
        // prompt, whose buttons decide the status.
        tapIn(top().view, R.id.id_cancel);
        tapIn(MidDialog.getInstance().view, R.id.id_cancel); // kp_privacy_deny_exit
        assertEquals(0, results.get(1).getStatus());
        KPSDK.onDestroy(); // the game exits; on its next start the dialog comes again
        // After onDestroy no consent is stored, so the dialog appears again; choosing continue on
        // the deny prompt reports 1.
        KPSDK.privacy(agreements(), results::add);
        tapIn(top().view, R.id.id_cancel);
        tapIn(MidDialog.getInstance().view, R.id.id_ok); // kp_privacy_deny_continue
        assertEquals(1, results.get(2).getStatus());
        // The consent from the continue choice is now stored, so this call reports 1 without
        // showing a dialog and the view stack stays empty.
        KPSDK.privacy(agreements(), results::add);
        assertEquals(1, results.get(3).getStatus());
        assertTrue(ViewManager.getInstance().viewStack.isEmpty());
    }

    @Test
    public void accountLoginReportsTheUserAndLaterLoginsUseItsSavedToken() {
        KPUserResponse first = loginAccount("player1", "secret1");
        assertEquals(1, first.getStatus());
        assertEquals("player1", first.userModel.nickName);
        assertTrue(KPSDK.isLogin());
        // A second login with a saved user finishes from its token: await(4) waits until results
        // holds four entries, and no login box is shown.
        KPSDK.login(results::add);
        KPUserResponse again = (KPUserResponse) await(4);
        assertEquals(1, again.getStatus());
        assertEquals(first.userModel.uid, again.userModel.uid);
        assertNull(game.findViewById(R.id.id_login_box));
        // Even with an explicit GOOGLE type, the saved token is used, so exactly two login-token
        // requests reach the server.
        KPSDK.login(KPELoginType.GOOGLE, results::add);
        assertEquals(1, await(6).getStatus()); // the login callback, then the second one
        assertEquals(2, server.requests("/user/account/login-token").size());
        // the saved accounts keep no password
        assertFalse(game.getSharedPreferences("SharedPreferences_User_Model", 0).getString("SharedPreferences_User_Model", "").contains("secret1"));
    }

    @Test
    public void closeReports3ThenGoogleAndFacebookLogIn() {
        init();
        KPSDK.privacy(agreements(), false, results::add);
        // Closing the login dialog reports status 3 with a null userModel, as the third result.
        KPSDK.login(true, results::add);
        tap(R.id.id_close_img);
        KPUserResponse closed = (KPUserResponse) results.get(2);
        assertEquals(3, closed.getStatus());
        assertNull(closed.userModel);

        KPSDK.login(results::add);
        tap(R.id.id_login_box);
        tap(R.id.id_login_google);
        // 200001 is the request code of the Google sign-in activity; the result is fed back with
        // the same code.
        assertEquals(200001, shadowOf(game).getNextStartedActivityForResult().requestCode);
        // The intent's id and idToken extras reach the server as accessInfo id and token, with
        // login type 12.
        KPSDK.onActivityResult(200001, Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("idToken", "gt"));
        assertEquals(1, await(4).getStatus());
        assertLogin(0, 12, Map.of("id", "g1", "token", "gt"));

        // After logout, login opens the history view; its "other" button leads back to the login
        // box.
        KPSDK.logout();
        KPSDK.login(results::add);
        tap(R.id.id_login_history_other_btn);
        tap(R.id.id_login_box);
        tap(R.id.id_login_facebook);
        // 64206 is the code the Facebook result comes back with; userId and token become
        // accessInfo, and the type is 11.
        KPSDK.onActivityResult(64206, Activity.RESULT_OK, new Intent().putExtra("userId", "f1").putExtra("token", "ft"));
        KPUserResponse facebook = (KPUserResponse) await(5);
        assertEquals(1, facebook.getStatus());
        // A Facebook user's nickname is "Facebook " followed by its uid.
        assertEquals("Facebook " + facebook.userModel.uid, facebook.userModel.nickName);
        assertLogin(1, 11, Map.of("userId", "f1", "token", "ft"));
    }

    @Test
    public void twitterLoginFollowsTheServersPageToTheAppCallback() throws Exception {
        init();
        KPSDK.privacy(agreements(), false, results::add);
        KPSDK.login(results::add);
        tap(R.id.id_login_box);
        tap(R.id.id_login_twitter);
        WebView webView = webView();
        // a denial reports one cancel, and the page closing adds no second failure
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kptwitter://callback?denied=x"));
        assertEquals(LanguageUtil.getString("kp_auth_cancel"), newestBanner());
        // Waiting 3100 ms lets the cancel banner go before the next attempt.
        idle(3100);
        tap(R.id.id_login_twitter);
        webView = webView();
        // Robolectric's WebView loads nothing: the test fetches the page and hands its redirect on.
        HttpURLConnection page = (HttpURLConnection) URI.create(shadowOf(webView).getLastLoadedUrl()).toURL().openConnection();
        // Redirects are not followed, so the Location header of the server's page can be read.
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        assertTrue(location, location.startsWith("kptwitter://callback?oauth_token="));
        // Handing the app-scheme callback to the client removes the web view and logs in with type
        // 14.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location));
        assertNull(game.findViewById(R.id.id_webview));
        assertNull(game.findViewById(R.id.kp_banner_text)); // closing after the callback: no kp_auth_close
        assertEquals(1, await(3).getStatus());
        assertEquals(14, number(server.requests("/user/account/login").get(0).get("type")));
    }

    @Test
    public void accountFormRulesAndAWrongPasswordShowTheirBanners() {
        loginAccount("player1", "secret1");
        KPSDK.logout();
        KPSDK.login(results::add);
        tap(R.id.id_login_history_other_btn);
        tap(R.id.id_login_box);
        tap(R.id.id_login_account);
        // "abc" is too short and shows kp_account_account_limit.
        assertEquals(LanguageUtil.getString("kp_account_account_limit"), submit("abc", "secret1"));
        // The name is typed while the length banner still shows, so newestBanner reads the last
        // banner added, which is kp_account_account_char_limit for the hyphen.
        type(R.id.id_account_name_tx, "bad-name"); // while the last banner still shows
        tap(R.id.id_account_login_btn);
        assertEquals(LanguageUtil.getString("kp_account_account_char_limit"), newestBanner());
        // Neither form rule sent a request: the single login request is the one loginAccount made.
        assertEquals(1, server.requests("/user/account/login").size());
        // The wrong password passes the form rules, and the server's rejection shows
        // kp_account_password_error.
        assertEquals(LanguageUtil.getString("kp_account_password_error"), submit("player1", "wrong12"));
        assertEquals(3, results.size());
    }

    @Test
    public void e1123ShowsTheQueueAndRetriesAfterTheConfiguredDelay() {
        init();
        KPSDK.privacy(agreements(), false, results::add);
        KPSDK.login(results::add);
        LoginDialog dialog = (LoginDialog) top();
        // what the queued attempt had sent
        dialog.loginParams = new HashMap<>(Map.of("type", 12, "accessInfo", Map.of("id", "g1", "token", "gt")));
        KPUserModel queued = new KPUserModel();
        queued.errorCode = "E1123";
        dialog.resultCallback.result(queued);
        assertEquals(LanguageUtil.getString("kp_queue_title"), text(R.id.id_queue_title));
        // At 2.9 s nothing has been sent; the retry fires at the 3 s mark.
        idle(2900);
        assertTrue(server.requests("/user/account/login").isEmpty());
        idle(100); // loginRetry.time[0] is 3 s
        assertEquals(1, await(3).getStatus());
        assertLogin(0, 12, Map.of("id", "g1", "token", "gt"));
        assertTrue(ViewManager.getInstance().viewStack.isEmpty()); // queue view and login dialog closed
        // a reply without delays is still reported, and the retry falls back to its default
        List<HttpBaseModel> replies = new ArrayList<>();
        // A reply whose data holds no delay list still reaches the callback with E1123 and leaves
        // retryTimeList empty.
        new LoginResultHandler().parseLoginResponse("{\"success\":false,\"errorCode\":\"E1123\",\"data\":{\"enable\":true}}",
                new KPHttpResultCallback() {
                    @Override
                    public void result(HttpBaseModel model) {
                        replies.add(model);
                    }
                });
        assertEquals("E1123", replies.get(0).errorCode);
        assertTrue(KPAppData.getInstance().retryTimeList.isEmpty());
    }

    @Test
    public void logoutStoresTheFlagSoLoginShowsTheHistoryAndSwitchAccountReopensIt() {
        loginAccount("player1", "secret1");
        // logout reports 1 as the fourth result and stores the logout flag in SharedPreferences.
        KPSDK.logout(results::add);
        assertEquals(1, results.get(3).getStatus());
        assertFalse(KPSDK.isLogin());
        assertTrue(logoutFlag());
        // With the flag set, login shows the saved account in the history view instead of logging
        // in by token.
        KPSDK.login(results::add);
        assertEquals("player1", text(R.id.id_login_history_account_text));
        assertTrue(server.requests("/user/account/login-token").isEmpty());
        // Tapping the history entry logs in, and the fifth result reports success.
        tap(R.id.id_login_history_btn);
        assertEquals(1, await(5).getStatus());
        assertTrue(KPSDK.isLogin());
        // switchAccount reports 1, logs out and reopens LoginHistoryView.
        KPSDK.switchAccount(results::add);
        assertEquals(1, results.get(5).getStatus());
        assertFalse(KPSDK.isLogin());
        assertTrue(top() instanceof LoginHistoryView);
    }

    @Test
    public void deleteUserCountsDownThenDeletesTheAccountOnTheServer() {
        // Without a logged-in user, deleteUser reports 0 at once.
        KPSDK.deleteUser(role(), true, results::add);
        assertEquals(0, results.get(0).getStatus());
        loginAccount("player1", "secret1");
        KPSDK.deleteUser(role(), true, results::add);
        // OK is ignored while the countdown runs, so the DeleteDialog stays on top.
        tapIn(top().view, R.id.id_ok); // still counting down
        assertTrue(top() instanceof DeleteDialog);
        confirmDelete();
        // Polls until the completion MidDialog appears; the result is reported only when its OK is
        // tapped.
        for (int i = 0; i < 400 && MidDialog.getInstance().view == null; i++) {
            sleep();
            idle(50);
        }
        assertEquals(LanguageUtil.getString("kp_delete_complete"), text(R.id.id_dialog_desc));
        assertEquals(4, results.size());
        tapIn(MidDialog.getInstance().view, R.id.id_ok);
        assertEquals(1, results.get(4).getStatus());
        // deleteUser with true sends isSendRequest 1 and then clears the saved users.
        assertEquals(1, number(server.requests("/user/account/delete").get(0).get("isSendRequest")));
        assertTrue(KPAppData.getInstance().userHistoryList.isEmpty());
    }

    @Test
    public void deleteUserResultDropsTheSavedUserSoItsNextRequestIsRejectedAndLogsOut() {
        loginAccount("player1", "secret1");
        // The saved user is dropped after a delay: it is still there after 150 ms of looper time
        // and gone after 250 ms.
        KPSDK.deleteUserResult();
        idle(150);
        assertEquals(1, KPAppData.getInstance().userHistoryList.size());
        idle(100);
        assertTrue(KPAppData.getInstance().userHistoryList.isEmpty());
        // without a saved token the server answers F10001, which logs the player out
        KPSDK.logoutCallback(results::add);
        // Without the true argument, isSendRequest is 0 and the result is reported before the
        // request completes.
        KPSDK.deleteUser(role(), results::add);
        confirmDelete();
        assertEquals(1, results.get(3).getStatus()); // this mode reports at once
        assertEquals(1, await(5).getStatus());
        assertEquals(0, number(server.requests("/user/account/delete").get(0).get("isSendRequest")));
        assertFalse(KPSDK.isLogin());
        assertTrue(logoutFlag());
    }

    /**
     * The overlay pushed last, which is the visible one.
     */
    private BaseOverlay top() {
        return ViewManager.getInstance().viewStack.peek();
    }

    /** A tap inside one overlay: hidden overlays below keep views with the same ids. */
    private void tapIn(View root, int id) {
        idle(0);
        // lastClickTime is static and is zeroed before each tap, so the time since the previous
        // tap does not affect this click.
        BaseOverlay.lastClickTime = 0;
        root.findViewById(id).performClick();
        idle(0);
    }

    private void confirmDelete() {
        // 16 s of looper time lets the countdown end, then OK, the delete checkbox and the final
        // OK confirm.
        idle(16000);
        tapIn(top().view, R.id.id_ok);
        tapIn(top().view, R.id.id_delete_box);
        tapIn(top().view, R.id.id_ok);
    }

    /** Submits the account form once the earlier banner is gone; returns the new banner's text. */
    private String submit(String account, String password) {
        // 3100 ms lets the earlier banner disappear, so the loop below only stops at the new one.
        idle(3100);
        type(R.id.id_account_name_tx, account);
        type(R.id.id_account_psd_tx, password);
        tap(R.id.id_account_login_btn);
        for (int i = 0; i < 400 && game.findViewById(R.id.kp_banner_text) == null; i++) {
            sleep();
            idle(50);
        }
        return text(R.id.kp_banner_text);
    }

    private WebView webView() {
        WebView webView = null;
        for (int i = 0; i < 400 && (webView = game.findViewById(R.id.id_webview)) == null; i++) {
            sleep();
            idle(50);
        }
        return webView;
    }

    /** The text of the banner added last: an earlier one may still show. */
    private String newestBanner() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Banners are added to the content view, so the newest one is its last child.
        return ((TextView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.kp_banner_text)).getText().toString();
    }

    private void assertLogin(int index, int type, Map<String, String> accessInfo) {
        Map<String, Object> request = server.requests("/user/account/login").get(index);
        assertEquals(type, number(request.get("type")));
        assertEquals(accessInfo, request.get("accessInfo"));
    }

    private boolean logoutFlag() {
        return game.getSharedPreferences("SharedPreferences_User_Logout", 0).getBoolean("SharedPreferences_User_Logout", false);
    }

    private static int number(Object value) {
        // Request values are accepted as any Number type and compared as ints.
        return ((Number) value).intValue();
    }

    private static ArrayList<KPAgreementModel> models(KPEAgreementType... types) {
        ArrayList<KPAgreementModel> list = new ArrayList<>();
        for (KPEAgreementType type : types) {
            // The URL and the title are both derived from the enum constant's name.
            list.add(new KPAgreementModel(type, "https://game.example/" + type, "" + type));
        }
        return list;
    }
}
