/*
 * Tests pay, products, roleInfo and checkPaymentAble against a test BillingClient and a local
 * server that records each request. The BillingClient's static hooks decide what the next billing
 * call returns: completeNextPurchase makes the next purchase succeed, and without it a purchase
 * ends unpaid. payWithVerifyAt500 points KPAppData.serverUrl at a second local HttpServer. That
 * server answers 500 to verify-purchase and forwards every other path, which lets tests drive
 * verify failures and retries. Any test that calls it must set serverUrl back to server.baseUrl()
 * before later requests are meant to reach the recording server.
 */
package com.kp.sdk;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.kp.sdk.constant.KPERegionType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.response.KPPayResponse;
import com.kp.sdk.response.KPProductResponse;
import com.kp.sdk.response.KPResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import brivomex.PurchaseFlow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Pay, products, role info and the JP payment age check.
 */
public class KPSDKPayTest extends SdkTest {
    private static final String CREATE = "/pay/order/create";
    private static final String VERIFY = "/pay/order/verify-purchase";

    @Test
    public void payIsCancelledUnpaidAndCompletesThroughVerifyAndConsume() {
        loginAccount("payer", "secret1");
        // Without completeNextPurchase the order is still created, carrying orderExtra as
        // gameOrderExtra, and pay reports 12001.
        KPPayResponse cancelled = pay("g1");
        assertEquals(12001, cancelled.getStatus());
        assertEquals("g1", cancelled.gameOrderId);
        assertEquals("gem_60", cancelled.productId);
        assertEquals("x-g1", server.requests(CREATE).get(0).get("gameOrderExtra"));

        BillingClient.completeNextPurchase();
        KPPayResponse paid = pay("g2");
        assertEquals(1, paid.getStatus());
        assertEquals("gem_60", paid.productId);
        assertEquals("g2", paid.gameOrderId);
        assertEquals("x-g2", paid.orderExtra);
        // The completed purchase is verified once with orderId and extra both "o2", the server's
        // id for the second order, and reports isProduction 0.
        assertEquals(0, paid.isProduction);
        Map<String, Object> verify = server.requests(VERIFY).get(0);
        assertEquals("o2", verify.get("orderId"));
        assertEquals("o2", verify.get("extra"));

        // consumed: the next pay finds no owned purchase to restore and creates an order
        assertEquals(12001, pay("g3").getStatus());
        assertEquals(3, server.requests(CREATE).size());
        assertEquals(1, server.requests(VERIFY).size());
    }

    @Test
    public void productsListsTheBillingDetailsAndAnEmptyListGivesStatus0() {
        init();
        // The registered micros amount comes back as the string "990000".
        BillingClient.registerPrice("gem_60", "$0.99", "USD", 990000);
        KPSDK.products(List.of("gem_60"), results::add);
        KPProductResponse response = (KPProductResponse) await(2);
        assertEquals(1, response.getStatus());
        KPProductModel product = (KPProductModel) response.productList.get(0);
        assertEquals("gem_60", product.productId);
        assertEquals("$0.99", product.formatterPrice);
        assertEquals("USD", product.priceCurrencyCode);
        assertEquals("990000", product.priceAmountMicros);

        // An empty product list reports 0 as the third result.
        KPSDK.products(new ArrayList<>(), results::add);
        assertEquals(3, results.size());
        assertEquals(0, results.get(2).getStatus());
    }

    @Test
    public void roleInfoNeedsLoginPostsTheRoleAndRestoresUnconsumedPurchases() throws Exception {
        KPSDK.roleInfo(role(), results::add);
        assertEquals(0, results.get(0).getStatus());
        loginAccount("hero1", "secret1");
        // Logging in alone posts no role.
        assertTrue(server.requests("/user/game-role/create").isEmpty());

        // no owned purchase: a pay waiting on billing hears 12108 and creates no order
        int count = results.size();
        // With no owned purchase, roleInfo's restore answers the waiting pay with 12108 before any
        // order is created.
        KPSDK.pay(payModel("g0"), results::add);
        KPSDK.roleInfo(role(), results::add);
        await(count + 2);
        assertEquals(12108, payResponses(count).get(0).getStatus());
        assertTrue(server.requests(CREATE).isEmpty());

        // a paid purchase left owned while its verify waits to be retried
        List<String> hits = new CopyOnWriteArrayList<>();
        HttpServer down = payWithVerifyAt500(hits);
        // Waits for the first verify attempt, then stops the 500 server; the paid purchase stays
        // owned.
        until(() -> hits.size() == 1);
        down.stop(0);
        KPAppData.getInstance().serverUrl = server.baseUrl();
        count = results.size();
        // roleInfo now restores the owned purchase: its verify reaches the recording server with
        // orderId "o1", and the role data is posted to game-role/create.
        KPSDK.roleInfo(role(), results::add);
        await(count + 2);
        assertEquals(1, results.get(count).getStatus());
        assertEquals(1, results.get(count + 1).getStatus());
        assertEquals(1, payResponses(count).size());
        assertEquals("o1", server.requests(VERIFY).get(0).get("orderId"));
        Map<?, ?> data = (Map<?, ?>) server.requests("/user/game-role/create").get(0).get("data");
        assertEquals("r1", data.get("roleId"));
        assertEquals("S01", data.get("serverId"));
        assertEquals("Knight", data.get("roleName"));
    }

    @Test
    public void verifyPurchaseRetriesThreeTimesOnF100ThenFails() throws Exception {
        PurchaseFlow.retryCount = 0; // static: another test's pending retry may have left it set
        loginAccount("retry", "secret1");
        List<String> hits = new CopyOnWriteArrayList<>();
        HttpServer down = payWithVerifyAt500(hits);
        int count = results.size();
        // Idles 1000 ms per round so the retry delays elapse, stopping once a result arrives.
        for (int i = 0; i < 400 && results.size() == count; i++) {
            sleep();
            idle(1000);
        }
        down.stop(0);
        // One first attempt plus three retries, all answered 500.
        assertEquals(List.of(VERIFY, VERIFY, VERIFY, VERIFY), hits);
        KPPayResponse failed = (KPPayResponse) await(count + 1);
        // After the retries, pay reports 10007 with the original order's ids.
        assertEquals(10007, failed.getStatus());
        assertEquals("g1", failed.gameOrderId);
        assertEquals("gem_60", failed.productId);
        // the failed purchase is consumed: the next pay creates an order
        KPAppData.getInstance().serverUrl = server.baseUrl();
        assertEquals(12001, pay("g2").getStatus());
        assertEquals(2, server.requests(CREATE).size());
    }

    @Test
    public void jpPaymentCheckAsksTheAgeOnceAndClosingFails() {
        loginAccount("jpplayer", "secret1");
        int count = results.size();
        // HW needs no age check and reports 1.
        KPSDK.checkPaymentAble(KPERegionType.HW, results::add);
        assertEquals(1, results.get(count).getStatus());

        KPSDK.checkPaymentAble(KPERegionType.JP, results::add);
        idle(0);
        // Closing the age dialog reports 0 and stores no age.
        tap(R.id.id_close_img);
        assertEquals(0, results.get(count + 1).getStatus());

        KPSDK.checkPaymentAble(KPERegionType.JP, results::add);
        idle(0);
        ListView ages = game.findViewById(R.id.id_anti_jp_age_list);
        // Row 1 of the age list is the 16 range; picking it and tapping OK reports 1.
        TextView row = (TextView) ages.getAdapter().getView(1, null, ages).findViewById(R.id.id_anti_jp_item_title);
        assertEquals(game.getString(R.string.kp_jp_anti_age_16), row.getText().toString());
        ages.performItemClick(row, 1, 0);
        tap(R.id.id_ok);
        assertEquals(1, results.get(count + 2).getStatus());
        String stored = game.getSharedPreferences("SharedPreferences_JP_AgeRange", Context.MODE_PRIVATE)
                .getString("SharedPreferences_JP_AgeRange", "");
        // The age is stored as a JSON entry keyed by the user's uid.
        assertTrue(stored, stored.contains("\"" + KPAppData.getInstance().getUid() + "\":\"16\""));

        // A stored age answers at once with 1, and no list is shown.
        KPSDK.checkPaymentAble(KPERegionType.JP, results::add);
        idle(0);
        assertEquals(1, results.get(count + 3).getStatus());
        assertNull(game.findViewById(R.id.id_anti_jp_age_list));
        // the JP order carries the region and the chosen age
        pay("g1");
        assertEquals("JP", server.requests(CREATE).get(0).get("payRegion"));
        // The JSON number arrives as a Long.
        assertEquals(16L, server.requests(CREATE).get(0).get("ageRange"));
    }

    private KPPayResponse pay(String gameOrderId) {
        KPSDK.pay(payModel(gameOrderId), results::add);
        // Waits for one more result than the current count and returns it.
        return (KPPayResponse) await(results.size() + 1);
    }

    /**
     * A completed purchase verified at a server that answers 500 to verify-purchase and hands every
     * other request on to the stand-in, which creates the order.
     */
    private HttpServer payWithVerifyAt500(List<String> hits) throws Exception {
        // Port 0 lets the system pick a free loopback port.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is read before either branch, so forwarded requests carry it unchanged.
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (VERIFY.equals(path)) {
                hits.add(path);
                // -1 sends the 500 with no body.
                exchange.sendResponseHeaders(500, -1);
            } else {
                // Forwards the method body and Authorization header to the recording server and
                // relays its answer as a 200.
                HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
                conn.getOutputStream().write(body);
                byte[] answer = conn.getInputStream().readAllBytes();
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        down.start();
        // Every later SDK request goes here until a test sets serverUrl back.
        KPAppData.getInstance().serverUrl = "http://127.0.0.1:" + down.getAddress().getPort();
        BillingClient.completeNextPurchase();
        KPSDK.pay(payModel("g1"), results::add);
        return down;
    }

    private List<KPResponse> payResponses(int from) {
        List<KPResponse> list = new ArrayList<>();
        for (KPResponse response : results.subList(from, results.size())) {
            if (response instanceof KPPayResponse) {
                list.add(response);
            }
        }
        return list;
    }

    private void until(BooleanSupplier condition) {
        // Polls up to 400 rounds, then fails if the condition still does not hold.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            sleep();
            idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static KPPayModel payModel(String gameOrderId) {
        KPPayModel model = new KPPayModel();
        model.setProductId("gem_60");
        model.setServerId("S01");
        model.setGameOrderId(gameOrderId);
        // orderExtra is "x-" plus the game order id, which lets the tests match what the server
        // and the response echo back.
        model.setOrderExtra("x-" + gameOrderId);
        return model;
    }
}
