/*
 * Drives the SDK through one session under Robolectric: it starts a StubServer, builds
 * GameActivity, then calls init, privacy, login, roleInfo, products, pay and logout in that order.
 * Each step waits until its callback has raised a shared counter before the next step begins.
 * Button taps drive the SDK's views, and the main looper is idled so that server replies posted
 * there are delivered.
 */
package com.kp.example;

import android.os.Looper;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.kp.sdk.KPSDK;
import com.kp.sdk.R;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.response.KPProductResponse;
import com.kp.sdk.response.KPResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import kpserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric against the stand-in server: init, privacy, account login,
 * role info, products, a pay attempt and logout, printing each callback. The taps are the player's.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Callbacks received so far, counted across every step; print raises it, and each
     * waitForCallbacks target is the running total, one higher than the step before.
     */
    private int callbacks;
    private GameActivity game;

    @Test
    public void run() {
        StubServer server = StubServer.start(0);
        // Runs before the activity is built, matching the Android order where Application.onCreate
        // precedes any Activity.
        KPSDK.applicationOnCreate(RuntimeEnvironment.getApplication());
        game = Robolectric.buildActivity(GameActivity.class).setup().get();

        KPSDKConfig config = new KPSDKConfig();
        config.setAppID("1001");
        config.setAppKey("example-key");
        // Points every SDK request at the local server rather than the SDK's default base URL.
        config.setServerUrl(server.baseUrl());
        KPSDK.init(config, response -> print("init", response));
        waitForCallbacks(1);

        ArrayList<KPAgreementModel> agreements = new ArrayList<>();
        agreements.add(new KPAgreementModel(KPEAgreementType.PRIVACY_POLICY, "https://game.example/privacy", "Privacy Policy"));
        agreements.add(new KPAgreementModel(KPEAgreementType.TERMS_OF_SERVICE, "https://game.example/terms", "Terms of Service"));
        // Privacy policy and terms of service are the two agreements privacy requires, so both are
        // passed.
        KPSDK.privacy(agreements, response -> print("privacy", response));
        // Accepting in the dialog is what makes the privacy callback fire, with status 1.
        tap(R.id.id_ok);
        waitForCallbacks(2);

        // userModel is null when the login view closes (status 3), so the label then carries no
        // nickname.
        KPSDK.login(response -> print("login " + (response.userModel == null ? "" : response.userModel.nickName), response));
        // Opens the login box, picks account login, fills both fields, then presses the login
        // button.
        tap(R.id.id_login_box);
        tap(R.id.id_login_account);
        ((EditText) game.findViewById(R.id.id_account_name_tx)).setText("player01");
        ((EditText) game.findViewById(R.id.id_account_psd_tx)).setText("secret123");
        tap(R.id.id_account_login_btn);
        waitForCallbacks(3);

        KPRoleModel role = new KPRoleModel();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setServerId("s1");
        KPSDK.roleInfo(role, response -> print("roleInfo", response));
        waitForCallbacks(4);

        // Sets what the billing client reports for gold_100 so the product query finds it; the
        // amount is in micros, so 990000 is 0.99.
        BillingClient.registerPrice("gold_100", "$0.99", "USD", 990000L);
        KPSDK.products(Arrays.asList("gold_100"), response -> printProducts(response));
        waitForCallbacks(5);

        KPPayModel payModel = new KPPayModel();
        payModel.setProductId("gold_100");
        payModel.setServerId("s1");
        payModel.setGameOrderId("game-order-1");
        // orderExtra is left unset, so it falls back to gameOrderId.
        KPSDK.pay(payModel, response -> print("pay", response));
        waitForCallbacks(6);

        KPSDK.logout(response -> print("logout", response));
        waitForCallbacks(7);
        server.stop();
    }

    private void print(String name, KPResponse response) {
        System.out.println(name + ": status " + response.getStatus() + " " + response.toJSON());
        callbacks++;
    }

    /**
     * productList is a raw List, so each entry is cast; for the one product registered above this
     * yields "gold_100 $0.99 ".
     */
    private void printProducts(KPProductResponse response) {
        StringBuilder text = new StringBuilder();
        for (Object item : response.productList) {
            KPProductModel product = (KPProductModel) item;
            text.append(product.productId).append(' ').append(product.formatterPrice).append(' ');
        }
        print("products " + text, response);
    }

    /** Lets the main looper run (server answers arrive on it) until that many callbacks came. */
    private void waitForCallbacks(int count) {
        // A wall-clock deadline of 20 seconds for the whole wait.
        long end = System.currentTimeMillis() + 20000;
        while (callbacks < count && System.currentTimeMillis() < end) {
            // Advances the looper's clock by 100 ms and runs whatever became due, which is how
            // replies posted to the main thread arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A callback that never came fails the test here.
        if (callbacks < count) {
            throw new AssertionError("no callback");
        }
    }

    /** A player's tap; the SDK's overlays ignore a tap within 500 ms of the last one. */
    private void tap(int id) {
        // Runs pending main-thread work first, so a view the SDK has just posted exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // A real sleep, so that a tap always falls outside the overlays' 500 ms window.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        game.findViewById(id).performClick();
        // Runs the work the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
