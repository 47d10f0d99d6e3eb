/*
 * Robolectric tests of the Google Play payment path driven through MainActivity: Pay launches the
 * billing flow and reports cancel or success, unconsumed purchases are listed by GetMissOrder
 * until LuaConsume consumes them, and EndPay and InitPay drop and restore the store connection.
 * BillingClient's static controls (setPays, addProduct, its sUnconsumed list) decide what the
 * store does, and Game.idle runs the main looper so asynchronous billing results reach the game
 * before each callback is read. Each test starts from an empty store and a new
 * GooglePlayPayHelper.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The store and the payment helper are process-wide: start each test from an empty store
        // and a helper that has not been initialised yet, as in a new process.
        Field unconsumed = BillingClient.class.getDeclaredField("sUnconsumed");
        // The private static list of unconsumed purchases is emptied by reflection.
        unconsumed.setAccessible(true);
        ((List<?>) unconsumed.get(null)).clear();
        // The store refuses payment until buy turns it on; gem_1 is the only product on sale.
        BillingClient.setPays(false);
        BillingClient.addProduct("gem_1");
        // A new helper replaces the singleton, so its initialisation runs again when the activity
        // starts.
        GooglePlayPayHelper.Instance = new GooglePlayPayHelper();
        main = Game.start();
    }

    private JSONObject data(String callback) throws Exception {
        // Payment callbacks carry their payload as a JSON string inside data, so it is parsed a
        // second time.
        return new JSONObject(Game.callback(callback).getString("data"));
    }

    /** A paid purchase of gem_1, as the game sees it. */
    private JSONObject buy(String attach) throws Exception {
        BillingClient.setPays(true);
        main.Pay("{\"id\":\"gem_1\",\"attach\":\"" + attach + "\"}");
        // Billing results arrive through the main looper, so it must run before OnPurchaseSuccess
        // is read.
        Game.idle();
        return data("OnPurchaseSuccess");
    }

    @Test
    public void payIsCancelledUnlessTheStorePays() throws Exception {
        main.Pay("{\"id\":\"gem_1\",\"attach\":\"u42\"}");
        Game.idle();

        JSONObject launch = Game.callback("launchBillingFlow");
        assertTrue(launch.getBoolean("isSuccess"));
        assertEquals("gem_1", new JSONObject(launch.getString("data")).getString("productId"));
        assertEquals("u42", new JSONObject(launch.getString("data")).getString("attach"));
        // When the store does not pay, the launched flow ends with finish and cancel callbacks and
        // no success.
        assertNotNull(Game.callback("OnPurchasesFinish"));
        assertNotNull(Game.callback("OnPurchaseCancel"));
        assertNull(Game.callback("OnPurchaseSuccess"));
        assertEquals("u42", main.GetAttach());
        // The attach is kept by both MainActivity and ToolActivity.
        assertEquals("u42", ToolActivity.GetAttach());

        JSONObject paid = buy("u43");
        assertEquals("gem_1", paid.getString("productId"));
        assertEquals("u43", paid.getString("attachid"));
        assertTrue(paid.getString("orderId").length() > 0);
        // signature_data is the purchase's own JSON, whose purchaseToken and orderId match the
        // top-level token and orderId.
        JSONObject signed = new JSONObject(paid.getString("signature_data"));
        assertEquals(paid.getString("token"), signed.getString("purchaseToken"));
        assertEquals(paid.getString("orderId"), signed.getString("orderId"));
    }

    @Test
    public void missingOrdersAreListedUntilConsumed() throws Exception {
        // With no unconsumed purchase the answer is "" rather than an empty object.
        assertEquals("", main.ExecCmd("GetMissOrder", "{}"));
        JSONObject first = buy("u1");

        JSONObject miss = new JSONObject(main.ExecCmd("GetMissOrder", "{}"));
        // The list counts entries in len and numbers them from 1, each holding token, order and
        // attachid.
        assertEquals(1, miss.getInt("len"));
        assertEquals(first.getString("token"), miss.getJSONObject("missOrder_1").getString("token"));
        assertEquals(first.getString("orderId"), miss.getJSONObject("missOrder_1").getString("order"));
        assertEquals("u1", miss.getJSONObject("missOrder_1").getString("attachid"));
        // The static GetMissOrderS returns the same text as the ExecCmd call.
        assertEquals(miss.toString(), GooglePlayPayHelper.GetMissOrderS());

        main.ExecCmd("LuaConsume", new JSONObject().put("orderId", first.getString("orderId")).put("token", first.getString("token")).toString());
        Game.idle();
        assertEquals(first.getString("orderId"), data("OnConsumeSuccess").getString("orderId"));
        // Consuming removes the order from the list, so it reads "" again.
        assertEquals("", main.ExecCmd("GetMissOrder", "{}"));

        JSONObject second = buy("u2");
        // The static LuaConsumeS consumes just as the ExecCmd call does.
        GooglePlayPayHelper.LuaConsumeS(second.getString("orderId"), second.getString("token"));
        Game.idle();
        assertEquals(second.getString("orderId"), data("OnConsumeSuccess").getString("orderId"));
        assertEquals("", GooglePlayPayHelper.GetMissOrderS());
    }

    @Test
    public void consumingAnUnknownTokenFails() throws Exception {
        GooglePlayPayHelper.LuaConsumeS("GPA.1", "no-such-token");
        Game.idle();

        JSONObject fail = data("OnConsumeFail");
        assertEquals("GPA.1", fail.getString("orderId"));
        // An unknown token fails with ITEM_NOT_OWNED, and the failure still echoes the given
        // orderId.
        assertEquals(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, fail.getInt("errCode"));
    }

    @Test
    public void payWithoutAttachOrForAnUnknownProductLaunchesNothing() throws Exception {
        main.Pay("{\"id\":\"gem_1\"}");
        Game.idle();
        JSONObject reqPay = Game.callback("ReqPay");
        assertFalse(reqPay.getBoolean("isSuccess"));
        // Without attach the request fails with a ReqPay callback naming the missing key.
        assertTrue(reqPay.getString("data").contains("attach"));

        main.Pay("{\"id\":\"no_such_gem\",\"attach\":\"u42\"}");
        Game.idle();
        // An unknown product launches no flow.
        assertNull(Game.callback("launchBillingFlow"));
    }

    @Test
    public void payReconnectsAfterEndPayAndInitPayStartsAgain() throws Exception {
        // Counts connections already made during start-up, so later counts are compared to this
        // baseline.
        int connections = Collections.frequency(Game.logs("PlayBilling"), "connected");
        main.ExecCmd("EndPay", "{}");
        assertEquals("disconnected", Game.lastLog("PlayBilling"));
        assertEquals("u7", buy("u7").getString("attachid"));
        // EndPay disconnects, and the next Pay connects exactly once more.
        assertEquals(connections + 1, Collections.frequency(Game.logs("PlayBilling"), "connected"));

        main.ExecCmd("EndPay", "{}");
        main.ExecCmd("InitPay", "{}");
        Game.idle();
        // InitPay after EndPay connects again without a purchase.
        assertEquals(connections + 2, Collections.frequency(Game.logs("PlayBilling"), "connected"));
        assertEquals("u8", buy("u8").getString("attachid"));
    }
}
