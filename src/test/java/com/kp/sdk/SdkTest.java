package com.kp.sdk;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.kp.example.GameActivity;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.response.KPUserResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ixrotec.BaseOverlay;
import kpserver.StubServer;
import norrevik.DebugFlags;
import tortevan.HttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game as the tests play it: a fresh SDK state, the stand-in server on a loopback port and the
 * example's GameActivity. Callbacks land in {@link #results}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /** The SDK keeps its state in static singletons, which outlive a Robolectric test. */
    private static final String[] SINGLETONS = {"com.kp.sdk.model.KPAppData", "brivomex.CallbackDispatcher",
            "brivomex.ViewManager", "brivomex.ConfigManager", "brivomex.AgreementFlow", "brivomex.PurchaseFlow",
            "brivomex.LoginRetryManager", "brivomex.AntiAddictionController", "brivomex.AnalyticsTracker",
            "ixlera.GooglePayManager", "ixlera.GoogleSignInManager", "calradex.FacebookLoginManager",
            "telravex.AuthSession", "pellevia.WebViewPopup", "ixrotec.ConfirmDialog", "ixrotec.MidDialog",
            "app.tracking.AdjustTracker", "galvovex.AnalyticsManager", "com.kp.sdk.ui.widget.KPLoading",
            "util.ActivityLifecycleTracker", "com.kp.sdk.mgr.KPEventMgr:mInstance",
            "kunpanw.LanguageUtil:resources", "kunpanw.LanguageUtil:language"};

    protected final List<KPResponse> results = new ArrayList<>();
    protected StubServer server;
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        for (String name : SINGLETONS) {
            String[] parts = name.split(":");
            Field field = Class.forName(parts[0]).getDeclaredField(parts.length > 1 ? parts[1] : "instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        DebugFlags.preferCn = false;
        HttpClient.cachedToken = "";
        BillingClient.reset();
        server = StubServer.start(0);
        KPSDK.applicationOnCreate(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** init against the stand-in server, waiting for its callback. */
    protected void init() {
        KPSDKConfig config = new KPSDKConfig();
        config.setAppID("1001");
        config.setAppKey("test-key");
        config.setServerUrl(server.baseUrl());
        KPSDK.init(config, results::add);
        await(results.size() + 1);
    }

    /** init, the privacy agreement without its dialog, and an account login through the SDK's screens. */
    protected KPUserResponse loginAccount(String account, String password) {
        init();
        KPSDK.privacy(agreements(), false, results::add);
        KPSDK.login(results::add);
        int count = results.size();
        tap(R.id.id_login_box);
        tap(R.id.id_login_account);
        type(R.id.id_account_name_tx, account);
        type(R.id.id_account_psd_tx, password);
        tap(R.id.id_account_login_btn);
        return (KPUserResponse) await(count + 1);
    }

    protected static ArrayList<KPAgreementModel> agreements() {
        ArrayList<KPAgreementModel> list = new ArrayList<>();
        list.add(new KPAgreementModel(KPEAgreementType.PRIVACY_POLICY, "https://game.example/privacy", "Privacy Policy"));
        list.add(new KPAgreementModel(KPEAgreementType.TERMS_OF_SERVICE, "https://game.example/terms", "Terms of Service"));
        return list;
    }

    protected static KPRoleModel role() {
        KPRoleModel role = new KPRoleModel();
        role.setRoleId("r1");
        role.setServerId("S01");
        role.setRoleName("Knight");
        return role;
    }

    /** Runs the main looper (server answers arrive on it) until that many callbacks came; returns the last. */
    protected KPResponse await(int count) {
        long end = System.currentTimeMillis() + 20000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertTrue("callback " + count + " did not come", results.size() >= count);
        return results.get(results.size() - 1);
    }

    /** Runs the main looper, with the clock moved on by that many milliseconds. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits a little in real time, for the SDK's request threads. */
    protected static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A player's tap; the overlays ignore taps within 500 ms of the last one, so that is reset. */
    protected void tap(int id) {
        idle(0);
        BaseOverlay.lastClickTime = 0;
        game.findViewById(id).performClick();
        idle(0);
    }

    protected void type(int id, String text) {
        ((EditText) game.findViewById(id)).setText(text);
    }

    protected String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
