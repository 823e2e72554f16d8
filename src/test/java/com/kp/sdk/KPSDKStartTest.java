/*
 * Robolectric tests that drive KPSDK's public calls inside the game that SdkTest sets up, then
 * check what comes back: callbacks in results, the requests StubServer logged, the views the SDK
 * adds to GameActivity and the intents it starts. Asynchronous work is waited out by running the
 * main looper with idle(), plus sleep() where the SDK's own request threads need real time. Tests
 * that need the config or the agreements call init() and privacy first, while the loading,
 * language and sensitive-word checks run without init.
 */
package com.kp.sdk;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.kp.example.GameActivity;
import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.constant.KPELanguage;
import com.google.gson.JsonObject;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPSDKConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import brivomex.ViewManager;
import kpserver.StubServer;
import kunpanw.LanguageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start and init, the activity hooks, language, web pages, dialogs, loading and sensitive words.
 */
public class KPSDKStartTest extends SdkTest {

    @Test
    public void initLoadsTheGameConfigAndReportsStatus1() {
        init();
        assertEquals(1, results.get(0).getStatus());
        assertTrue(KPSDK.isSDKInit());
        Map<String, Object> request = server.requests("/game/info/get").get(0);
        assertEquals("1001", request.get("appId"));
        assertEquals("1", request.get("firstLaunch"));
    }

    @Test
    public void initTakesARetryBlockWithoutDelays() throws Exception {
        // Reaches into StubServer's private config JSON by reflection; the edit has to happen
        // before init(), since init is when the SDK fetches that config.
        Field config = StubServer.class.getDeclaredField("config");
        config.setAccessible(true);
        ((JsonObject) config.get(server)).getAsJsonObject("loginRetry").remove("time");
        init();
        assertEquals(1, results.get(0).getStatus());
        assertTrue(KPAppData.getInstance().retryTimeList.isEmpty());
    }

    @Test
    public void failedInitRetriesThenShowsTheConfigDialogWhoseOkAsksAgain() {
        KPSDKConfig config = new KPSDKConfig();
        // A path prefix the server does not serve, so each config request under it fails.
        config.setServerUrl(server.baseUrl() + "/missing");
        KPSDK.init(config, results::add);
        // Each round gives the request thread 20 ms of real time and moves the looper clock one
        // second so retry delays can pass; at most 400 rounds, about 8 s real and 400 s looper
        // time, until the dialog's description view exists.
        for (int i = 0; i < 400 && game.findViewById(R.id.id_dialog_desc) == null; i++) {
            sleep();
            idle(1000);
        }
        // Three requests before the dialog: the first try plus two retries made without any tap.
        assertEquals(3, server.requests("/missing/game/info/get").size());
        assertEquals(LanguageUtil.getString("kp_config_tip"), text(R.id.id_dialog_desc));
        tap(R.id.id_ok);
        // The OK tap sends the request from a background thread, so this waits in real time, up to
        // 100 × 20 ms, for a fourth request.
        for (int i = 0; i < 100 && server.requests("/missing/game/info/get").size() < 4; i++) {
            sleep();
        }
        assertEquals(4, server.requests("/missing/game/info/get").size());
        // The failed attempts never reach the game's init callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void activityHooksFixFontScaleAndDestroyDropsTheViews() {
        // Set before the activity is built, so the next assertion shows that GameActivity ends up
        // at scale 1.0 despite the 1.5 system setting.
        RuntimeEnvironment.setFontScale(1.5f);
        GameActivity scaled = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(1.0f, scaled.getResources().getConfiguration().fontScale, 0f);
        init();
        // This privacy variant shows its dialog, which gives ViewManager a current view for
        // onDestroy to drop.
        KPSDK.privacy(agreements(), results::add);
        assertNotNull(ViewManager.getInstance().currentView);
        KPSDK.onDestroy();
        assertNull(ViewManager.getInstance().currentView);
        assertTrue(ViewManager.getInstance().viewStack.isEmpty());
        // Compared exactly, including the full-width colon.
        assertEquals("KPSDK Version：1.08.8", KPSDK.version());
        assertFalse(KPSDK.isCN());
        assertTrue(KPSDK.isHwSDK());
        assertFalse(KPSDK.isLogin());
    }

    @Test
    public void languageLooksTextsUpByName() {
        KPSDK.setLanguage(KPELanguage.EN);
        assertEquals(KPELanguage.EN, KPSDK.getLanguage());
        assertEquals(game.getString(R.string.kp_ok_title), LanguageUtil.getString("kp_ok_title"));
    }

    @Test
    public void goWebViewOpensTheAgreementUrl() {
        init();
        // The false variant registers the agreement URLs without showing a dialog.
        KPSDK.privacy(agreements(), false, results::add);
        KPSDK.goWebView(KPEAgreementType.TERMS_OF_SERVICE);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://game.example/terms", intent.getDataString());
        // agreements() holds no CHILD_POLICY entry, so no activity is started.
        KPSDK.goWebView(KPEAgreementType.CHILD_POLICY);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void showDialogReportsTheTappedButton() {
        init();
        final StringBuilder taps = new StringBuilder();
        KPDialogListener listener = new KPDialogListener() {
            @Override
            public void ok() {
                taps.append("ok");
            }

            @Override
            public void cancel() {
                taps.append("cancel");
            }
        };
        KPSDK.showDialog("First", "Earlier", "Yes", "No", listener);
        KPSDK.showDialog("Title", "Message", "Yes", "No", listener);
        assertEquals("Title", text(R.id.id_dialog_title));
        assertEquals("Message", text(R.id.id_dialog_desc));
        tap(R.id.id_ok);
        assertEquals("ok", taps.toString());
        assertNull(game.findViewById(R.id.id_dialog_title)); // the second call replaced the first
    }

    @Test
    public void loadingShowsAndHidesAnOverlay() {
        KPSDK.showLoading();
        // Runs the queued main-looper tasks before the count is taken.
        idle(0);
        assertEquals(1, progressBars((ViewGroup) game.getWindow().getDecorView()));
        KPSDK.hideLoading();
        idle(0);
        assertEquals(0, progressBars((ViewGroup) game.getWindow().getDecorView()));
    }

    @Test
    public void sensitiveWordsAreStarredWithTheLongestMatch() {
        // Each match is replaced by one star per character, so idiot gives 5 stars and cheater
        // gives 7; spaces and punctuation stay as they were.
        assertEquals("you ***** and a *******!", KPSDK.sensitiveWord("you idiot and a cheater!"));
        assertTrue(KPSDK.sensitiveWordCheck("作弊"));
        assertFalse(KPSDK.sensitiveWordCheck("good game"));
    }

    /**
     * Counts visible ProgressBars under the window's decor view, so the overlay is found wherever
     * it is attached; isShown is true only when the view and all its ancestors are VISIBLE and it
     * is attached to a window.
     */
    private static int progressBars(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ProgressBar && group.getChildAt(i).isShown()) {
                count++;
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                count += progressBars((ViewGroup) group.getChildAt(i));
            }
        }
        return count;
    }
}
