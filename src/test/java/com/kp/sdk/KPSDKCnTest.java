/*
 * Drives the SDK as a game would, through KPSDK calls and clicks on the game activity's views, and
 * checks the callbacks gathered in results, the requests and events the test server records, and
 * what the dialogs show. Most steps start work on request threads, so each check waits with until,
 * which alternates sleeping with running the looper. Time-based behaviour (countdowns, heartbeats)
 * is moved forward with idle, and the server's own state is changed by reflection. The ID helpers
 * build valid 18-character numbers with the same weighted check as KPStrUtil.isLegalId.
 */
package com.kp.sdk;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.sdk.mgr.KPEventMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPermissionModel;
import com.kp.sdk.response.KPAntiResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import brivomex.AntiAddictionController;
import brivomex.ViewManager;
import elraro.AntiDialog;
import elraro.RealNameDialog;
import kunpanw.LanguageUtil;
import kunpanw.PeriodicTask;
import mibero.ErrorCodeHandler;
import norrevik.AntiAddictionCode;
import norrevik.DebugFlags;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name and anti-addiction (CN), permissions and events.
 */
public class KPSDKCnTest extends SdkTest {
    @Test
    public void cnLoginWithoutRealNameOpensTheFormAndAnAdultGetsStatus21() {
        DebugFlags.preferCn = true;
        KPSDK.anti(results::add);
        loginAccount("cnadult", "secret1");
        // With preferCn set, logging in an account without a real name puts the real-name form on
        // top.
        assertTrue(ViewManager.getInstance().currentView instanceof RealNameDialog);
        int count = results.size();
        // Born thirty years ago today, so the adult range 18 and status 21 are expected.
        submitRealName("张三", idCard(30));
        KPAntiResponse anti = (KPAntiResponse) await(count + 1);
        assertEquals(21, anti.getStatus());
        assertEquals(18, anti.ageRange);
        until(() -> shown(R.id.id_dialog_desc) != null);
        assertEquals(game.getString(R.string.kp_anti_success), dialogText());
    }

    @Test
    public void realNameFormChecksNameAndIdBeforeSending() {
        loginAccount("cnform", "secret1");
        KPSDK.realName();
        String id = idCard(30);
        // Each row is name, ID and the banner text expected. The last swaps the check character
        // for a wrong digit: "1" if it ended in "0", else "0".
        String[][] cases = {{"", id, "请输入姓名"}, {"张三", " ", "请输入身份证号码"}, {"Tom", id, "请输入合法的姓名"},
                {"张三", id.substring(0, 17) + (id.endsWith("0") ? "1" : "0"), "请输入合法的身份证号码"}};
        for (String[] c : cases) {
            idle(3000);
            submitRealName(c[0], c[1]);
            assertEquals(c[2], text(R.id.kp_banner_text));
        }
        // None of the four invalid forms reaches the server.
        assertTrue(server.requests("/user/real-name").isEmpty());
        idle(3000);
        // The 17 digits pass the local format and checksum (weighted sum 301, 301 % 11 = 4, check
        // character 8), but the date part 20991399 is no real date, so the server refuses it.
        submitRealName("张 三", fixCheck("11010120991399123"));
        until(() -> game.findViewById(R.id.kp_banner_text) != null);
        assertEquals("实名认证失败", text(R.id.kp_banner_text));
        // The space typed inside the name is gone from what was sent.
        assertEquals("张三", server.requests("/user/real-name").get(0).get("name"));
    }

    @Test
    public void minorCountsDownAndGetsTheTimeLimitDialogWhenTheDayIsUsedUp() throws Exception {
        DebugFlags.preferCn = true;
        KPSDK.anti(results::add);
        KPSDK.logoutCallback(results::add);
        loginAccount("cnminor", "secret1");
        int count = results.size();
        submitRealName("李四", idCard(10));
        until(() -> shown(R.id.id_dialog_desc) != null);
        // The callback only arrives after the notice dialog's ok is tapped.
        tap(shown(R.id.id_ok));
        KPAntiResponse anti = (KPAntiResponse) await(count + 1);
        assertEquals(21, anti.getStatus());
        // Ten years old falls in the range 8.
        assertEquals(8, anti.ageRange);
        // Kept to tell whether the next check swapped in a new countdown task.
        PeriodicTask countdown = AntiAddictionController.getInstance().countdownTask;
        KPSDK.onStart(); // a second check while the countdown runs replaces it
        until(() -> AntiAddictionController.getInstance().countdownTask != countdown);
        int remain = KPAppData.getInstance().userModel.remainTime; // as the server's reply set it
        idle(60000);
        // A minute of looper time lowers the remaining time by 60, so it counts in seconds.
        assertEquals(remain - 60, KPAppData.getInstance().userModel.remainTime);
        Field users = server.getClass().getDeclaredField("users");
        users.setAccessible(true);
        // The server's monitor is held while its users are edited, since request threads read them
        // too.
        synchronized (server) { // the server's day moves on by the hour a minor may play
            for (Object user : ((Map<?, ?>) users.get(server)).values()) {
                Field start = user.getClass().getDeclaredField("playStart");
                start.setAccessible(true);
                start.setLong(user, start.getLong(user) - 3600);
            }
        }
        // An hour of looper time later, the countdown has used up the day and the time-limit
        // dialog appears.
        idle(3600000);
        until(() -> ViewManager.getInstance().currentView instanceof AntiDialog);
        assertEquals(3, server.requests("/user/real-info/time-limit").size());
        assertEquals(AntiAddictionCode.E1510.message, dialogText());
        tap(shown(R.id.id_ok));
        // Ok on the time-limit dialog reports status 22.
        assertEquals(22, await(count + 2).getStatus());
        KPSDK.onStart();
        until(() -> shown(R.id.id_switch_account) != null);
        tap(shown(R.id.id_switch_account));
        // Choosing switch account on the next check reports status 1 and ends the login.
        assertEquals(1, await(count + 3).getStatus());
        assertFalse(KPSDK.isLogin());
    }

    @Test
    public void antiCodesShowTheirDialogsAndOkGivesStatus23() throws Exception {
        init();
        KPSDK.anti(results::add);
        // Each of these codes shows its own message with no switch-account button, and ok reports
        // status 23.
        for (String code : new String[] {"E1511", "E1512", "E1513", "E1514", "E1515", "E1516"}) {
            antiCode(code);
            assertEquals(AntiAddictionCode.messages.get(code), dialogText());
            assertNull(shown(R.id.id_switch_account));
            tap(shown(R.id.id_ok));
            assertEquals(23, results.get(results.size() - 1).getStatus());
        }
        int count = results.size();
        // These two show the age text and the pay-limit text on two lines; ok on them reports
        // nothing, as the unchanged count shows.
        for (String[] c : new String[][] {{"E1531", "kp_jp_anti_age_0"}, {"E1532", "kp_jp_anti_age_16"}}) {
            antiCode(c[0]);
            assertEquals(LanguageUtil.getString(c[1]) + "\n" + LanguageUtil.getString("kp_jp_anti_pay_limit"), dialogText());
            tap(shown(R.id.id_ok));
        }
        assertEquals(count, results.size());
        antiCode("E1517");
        antiCode("E1517");
        antiCode("E1530");
        // Two E1517 codes and one E1530 still leave a single view on the stack.
        assertEquals(1, ViewManager.getInstance().viewStack.size());
    }

    @Test
    public void permissionScreenAsksAndDeniedOnesShowTheSettingsDialog() {
        init();
        KPSDK.permission(permissions(CAMERA, RECORD_AUDIO));
        assertEquals(game.getString(R.string.kp_permission_list), text(R.id.id_permission_title));
        // Ok on the permission list screen asks Android for both permissions, after 300 ms of
        // looper time, with request code 100.
        tap(R.id.id_ok);
        idle(300);
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {CAMERA, RECORD_AUDIO}, request.requestedPermissions);
        // -1 and 0 are PERMISSION_DENIED and PERMISSION_GRANTED, so CAMERA is refused and the
        // settings dialog opens.
        KPSDK.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {-1, 0});
        assertEquals(game.getString(R.string.kp_permission_msg), dialogText());
        tap(shown(R.id.id_ok));
        // Ok on that dialog opens this app's page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void storedConsentAsksAtOnceForUngrantedOnesAndExplainsRefusedOnes() {
        init();
        KPSDK.permission(permissions(CAMERA));
        tap(R.id.id_ok);
        idle(300);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        // Consent was given once, so the list screen is skipped and only the permission not yet
        // granted is asked for.
        KPSDK.permission(permissions(CAMERA, RECORD_AUDIO));
        assertNull(game.findViewById(R.id.id_permission_title));
        assertArrayEquals(new String[] {RECORD_AUDIO}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // A permission Android wants explained gets the explanation dialog first; its ok then asks
        // for just that one.
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        KPSDK.permission(permissions(CAMERA, ACCESS_FINE_LOCATION));
        assertEquals(game.getString(R.string.kp_permission_msg), dialogText());
        tap(shown(R.id.id_ok));
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION}, shadowOf(game).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void eventsReachAdjustAndFirebaseOnlyWhenTheConfigEnablesThem() throws Exception {
        init();
        JSONObject level = new JSONObject().put("level", 3);
        KPSDK.eventCustom("level_up", level);
        // With both flags off, a custom event reaches neither library.
        assertTrue(logs("Adjust").isEmpty() && logs("FirebaseAnalytics").isEmpty());
        // as InitConfigHandler does for adjust.isUse and firebase.isUseFirebase true
        KPAppData.getInstance().isUseAdjust = true;
        KPAppData.getInstance().isUseFirebaseAnalytics = true;
        // The app-start event is sent with both flags on; the log is cleared after it so index 0
        // is the level_up event.
        KPEventMgr.getInstance().eventAppStart();
        ShadowLog.clear();
        KPSDK.eventCustom("level_up", level);
        KPSDK.eventGuideStart(new JSONObject());
        KPSDK.eventGuideEnd(new JSONObject());
        KPSDK.setTAUserId("ta-7");
        List<String> adjust = logs("Adjust");
        assertTrue(adjust.get(0).contains("params={eventName=level_up, level=3}"));
        assertTrue(adjust.get(1).contains("eventName=kp_tutorial_start") && adjust.get(2).contains("eventName=kp_tutorial_end"));
        // The user ID becomes a global Adjust parameter and, in Firebase, a login event carrying
        // it as uid.
        assertEquals("addGlobalCallbackParameter ta_account_id=ta-7", adjust.get(3));
        List<String> firebase = logs("FirebaseAnalytics");
        assertTrue(firebase.get(0).startsWith("logEvent level_up") && firebase.get(0).contains("level=3"));
        assertTrue(firebase.get(1).startsWith("logEvent kp_tutorial_start") && firebase.get(2).startsWith("logEvent kp_tutorial_end"));
        assertTrue(firebase.get(3).startsWith("logEvent login") && firebase.get(3).contains("uid=ta-7"));
    }

    @Test
    public void cnHeartbeatReportsEnterLiveAndLeaveForARealNamedUser() {
        DebugFlags.preferCn = true;
        KPSDK.anti(results::add);
        loginAccount("cnbeat", "secret1");
        int count = results.size();
        submitRealName("王五", idCard(30));
        await(count + 1);
        // Real-naming alone sends no events; they start with the first onResume.
        assertTrue(server.events().isEmpty());
        KPSDK.onResume();
        List<String> events = events(2);
        assertTrue(events.contains("kp_sdk_game_enter") && events.contains("kp_sdk_game_live"));
        // Five minutes of looper time bring one more live event.
        idle(300000);
        assertEquals("kp_sdk_game_live", events(3).get(2));
        KPSDK.onPause();
        assertEquals("kp_sdk_game_leave", events(4).get(3));
        idle(600000);
        sleep();
        sleep();
        // After leave, ten further minutes add no event, so the heartbeat has stopped.
        assertEquals(4, server.events().size());
    }

    /** As the server's error handler passes a code on. */
    private static void antiCode(String code) throws Exception {
        ErrorCodeHandler.handleErrorCode(new JSONObject().put("errorCode", code), false);
    }

    private void submitRealName(String name, String id) {
        type(R.id.id_identify_name_tx, name);
        type(R.id.id_identify_id_tx, id);
        tap(R.id.id_ok);
    }

    /** A valid ID number of someone born that many years ago today. */
    private static String idCard(int years) {
        // The date part is the birthday in yyyyMMdd form; the check character is computed by
        // fixCheck.
        return fixCheck("110101" + LocalDate.now().minusYears(years).format(DateTimeFormatter.BASIC_ISO_DATE) + "123");
    }

    /**
     * Same weights and check table as KPStrUtil.isLegalId, so any 17 digits get the character that
     * makes them pass.
     */
    private static String fixCheck(String first17) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * weights[i];
        }
        return first17 + "10X98765432".charAt(sum % 11);
    }

    private static ArrayList<KPPermissionModel> permissions(String... names) {
        ArrayList<KPPermissionModel> list = new ArrayList<>();
        for (String name : names) {
            list.add(new KPPermissionModel(name, "", "for the game"));
        }
        return list;
    }

    /**
     * Messages logged under that tag, oldest first; ShadowLog.clear resets them.
     */
    private static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    private List<String> events(int count) {
        // Waits until at least count events exist, then returns all of them.
        until(() -> server.events().size() >= count);
        return server.events();
    }

    /** Runs the looper, waiting for the request threads, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // At most 500 rounds: sleep gives the request threads time, idle(0) runs what they posted
        // to the looper, and the final assert fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            sleep();
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The last shown view with that id: hidden overlays keep theirs. */
    private View shown(int id) {
        List<View> found = new ArrayList<>();
        collect(game.getWindow().getDecorView(), id, found);
        // The search goes depth-first in child order, so later-added overlays come last and the
        // topmost match wins.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View view, int id, List<View> found) {
        // isShown is false if the view or any parent is hidden.
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private void tap(View view) {
        // Zeroes the overlays' last click time before each click, so each tap is judged as if no
        // earlier click had happened.
        ixrotec.BaseOverlay.lastClickTime = 0;
        view.performClick();
        idle(0);
    }

    private String dialogText() {
        // Throws when no dialog text is on screen, failing the test.
        return ((TextView) shown(R.id.id_dialog_desc)).getText().toString();
    }
}
