/*
 * Robolectric tests of the analytics calls the game makes through ExecCmd: SendEvent and
 * SendEventParams to Firebase Analytics, LogFaceBookEvent to Facebook app events and LogAdjust to
 * Adjust, plus how Adjust is started and follows sessions. Each library here logs its calls under
 * its own tag, and the tests compare those lines and the game's callbacks, read through Game.
 * Before each test restartApplication clears static start-up state in Adjust, WGPlugin and
 * ToolActivity and reruns MyApplication.onCreate, so every test sees a fresh start, optionally
 * with an external AppConfig.json.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.sydedex.account.api.HippoAccountSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * A complete LogAdjust payload; the expected trackEvent line shows money 5 becoming revenue
     * 5.0, sdkmoneyname the currency, and userid and roleid becoming the callback parameters
     * sdkUserId and roleId.
     */
    private static final String ADJUST_EVENT =
            "{\"eventToken\":\"abc123\",\"userid\":\"u1\",\"roleid\":\"r1\",\"money\":\"5\",\"sdkmoneyname\":\"USD\"}";

    /**
     * Sets a private field by reflection; owner is null for static fields and the instance
     * otherwise, as with the WGPlugin singleton.
     */
    private static void setStatic(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Starts the application again as in a new process: Adjust, WGPlugin and the config cache
     * forget the earlier tests' start.
     */
    private static MyApplication restartApplication(String externalConfig) throws Exception {
        // With config and adid cleared Adjust counts as not started, so getAdid stays null until a
        // session begins.
        setStatic(Adjust.class, null, "sConfig", null);
        setStatic(Adjust.class, null, "sAdid", null);
        // Clearing isInit on the singleton lets its initialisation run again.
        setStatic(WGPlugin.class, WGPlugin.getInstance(), "isInit", false);
        // Makes ToolActivity read its configuration again instead of keeping the earlier test's.
        setStatic(ToolActivity.class, null, "_isInitConfig", false);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File external = new File(ToolActivity.GetLocalFile(app), "AppConfig.json");
        // Removed each time so one test's sandbox config cannot leak into the next; it is
        // rewritten only when a text is given.
        external.delete();
        if (externalConfig != null) {
            try (FileWriter writer = new FileWriter(external)) {
                writer.write(externalConfig);
            }
        }
        // onCreate is rerun on the same application object that Robolectric already created.
        app.onCreate();
        return app;
    }

    @Before
    public void start() throws Exception {
        restartApplication(null);
    }

    @Test
    public void sendEventReachesFirebaseAnalytics() throws Exception {
        MainActivity main = Game.start();
        main.ExecCmd("SendEvent", "{\"eventName\":\"level_up\"}");

        // With no parameters the event is logged as its name followed by null; the direct
        // HippoAccountSDK.sendEvent call below gives the same form.
        assertEquals("level_up null", Game.lastLog("FirebaseAnalytics"));
        HippoAccountSDK.sendEvent("level_down", (String) null);
        assertEquals("level_down null", Game.lastLog("FirebaseAnalytics"));
        JSONObject done = Game.callback("SendEvent");
        assertTrue(done.getBoolean("isSuccess"));
        // The success callback echoes the request JSON as its data.
        assertEquals("{\"eventName\":\"level_up\"}", done.getString("data"));

        main.ExecCmd("SendEvent", "{\"name\":\"level_up\"}");
        assertFalse(Game.callback("SendEvent").getBoolean("isSuccess"));
        // Without an eventName key the call fails, and the failure text names the missing key.
        assertTrue(Game.callback("SendEvent").getString("data").contains("eventName"));
    }

    @Test
    public void sendEventParamsCarriesItsNumberedParameters() throws Exception {
        MainActivity main = Game.start();
        // len gives the parameter count and key_i/value_i pairs are numbered from 1, so len 2
        // reads key_1..value_2.
        main.ExecCmd("SendEventParams", "{\"eventName\":\"buy\",\"len\":2,\"key_1\":\"item\",\"value_1\":\"sword\",\"key_2\":\"count\",\"value_2\":\"3\"}");

        String event = Game.lastLog("FirebaseAnalytics");
        assertTrue(event, event.startsWith("buy Bundle["));
        assertTrue(event, event.contains("item=sword"));
        assertTrue(event, event.contains("count=3"));
        assertTrue(Game.callback("SendEventParams").getBoolean("isSuccess"));

        main.ExecCmd("SendEventParams", "{\"eventName\":\"buy\",\"len\":\"two\"}");
        // A len that is not a number fails the call.
        assertFalse(Game.callback("SendEventParams").getBoolean("isSuccess"));
        assertTrue(Game.lastLog("FirebaseAnalytics").startsWith("buy Bundle["));
    }

    @Test
    public void logFaceBookEventLogsPurchasesStandardAndValuedEvents() throws Exception {
        MainActivity main = Game.start();
        // Facebook parameters are numbered from 0: type_i is the parameter name, value_i its value
        // and key_i its kind, so Int logs level=5, Double logs score=7.0 and Name keeps mage as
        // text.
        String params = "\"len\":\"3\",\"type_0\":\"level\",\"value_0\":\"5\",\"key_0\":\"Int\","
                + "\"type_1\":\"score\",\"value_1\":\"7\",\"key_1\":\"Double\","
                + "\"type_2\":\"hero\",\"value_2\":\"mage\",\"key_2\":\"Name\"";

        // The request key is spelled eventTpye; the type Purchase logs a purchase with
        // purchaseAmount and currency.
        main.ExecCmd("LogFaceBookEvent", "{\"eventName\":\"buy\",\"eventTpye\":\"Purchase\",\"num\":\"0\","
                + "\"purchaseAmount\":\"4.99\",\"currency\":\"USD\"," + params + "}");
        String purchase = Game.lastLog("FacebookAppEvents");
        assertTrue(purchase, purchase.contains(" purchase 4.99 USD "));
        assertTrue(purchase, purchase.contains("level=5") && purchase.contains("score=7.0") && purchase.contains("hero=mage"));
        assertTrue(Game.callback("LogFaceBookEvent").getBoolean("isSuccess"));

        // Standard logs a plain event, and len 0 gives an empty Bundle.
        main.ExecCmd("LogFaceBookEvent", "{\"eventName\":\"tutorial\",\"eventTpye\":\"Standard\",\"num\":\"0\",\"len\":\"0\"}");
        assertTrue(Game.lastLog("FacebookAppEvents").endsWith(" event tutorial Bundle[{}]"));

        // Normal carries num as the event's value, here 12.5.
        main.ExecCmd("LogFaceBookEvent", "{\"eventName\":\"coins\",\"eventTpye\":\"Normal\",\"num\":\"12.5\",\"len\":\"0\"}");
        assertTrue(Game.lastLog("FacebookAppEvents").endsWith(" event coins value 12.5 Bundle[{}]"));

        main.ExecCmd("LogFaceBookEvent", "{\"eventName\":\"buy\",\"eventTpye\":\"Purchase\",\"num\":\"0\",\"len\":\"0\","
                + "\"purchaseAmount\":\"1\",\"currency\":\"ABC\"}");
        // The currency ABC makes the call fail, and the last Facebook line is still the coins
        // event, so nothing was logged for it.
        assertFalse(Game.callback("LogFaceBookEvent").getBoolean("isSuccess"));
        assertTrue(Game.lastLog("FacebookAppEvents").contains("coins"));
    }

    @Test
    public void logAdjustIsHeldUntilAdjustHasAnId() throws Exception {
        // Only created, not resumed, so no Adjust session has begun and there is no adid yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        main.ExecCmd("LogAdjust", ADJUST_EVENT);
        // A payload lacking fields fails at once, while the complete one is held and nothing is
        // tracked.
        main.ExecCmd("LogAdjust", "{\"eventToken\":\"bad\",\"userid\":\"u1\"}");
        assertFalse(Game.callback("LogAdjust").getBoolean("isSuccess"));
        assertFalse(Game.log("Adjust").contains("trackEvent"));

        // The first session starts when MainActivity resumes; the timer then sends what was held.
        controller.start().resume();
        assertNotNull(Adjust.getAdid());
        // The held event is sent from a timer thread, so the test polls for the success callback
        // for up to 30 seconds.
        long deadline = System.currentTimeMillis() + 30000;
        while (!Game.callback("LogAdjust").getBoolean("isSuccess") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        JSONObject sent = Game.callback("LogAdjust");
        assertTrue(sent.getBoolean("isSuccess"));
        assertEquals(ADJUST_EVENT, sent.getString("data"));
        assertEquals("trackEvent token=abc123 revenue=5.0 currency=USD callbackParameters={sdkUserId=u1, roleId=r1} environment=production",
                Game.lastLog("Adjust"));
        // The rejected event is never tracked, even after the held one is sent.
        assertFalse(Game.log("Adjust").contains("token=bad"));

        main.ExecCmd("LogAdjust", ADJUST_EVENT.replace("abc123", "def456"));
        // Once Adjust has an id, a new event is tracked within the ExecCmd call itself.
        assertTrue(Game.lastLog("Adjust").startsWith("trackEvent token=def456 "));
    }

    @Test
    public void applicationStartsAdjustInProductionAndFollowsSessions() throws Exception {
        // The application starts Adjust in production with no log level and activates Facebook app
        // events before any activity exists.
        assertEquals("onCreate token=YOUR_ADJUST_APP_TOKEN environment=production logLevel=null", Game.logs("Adjust").get(0));
        assertTrue(Game.logs("FacebookAppEvents").contains("activateApp com.happyjoy.dlhuns"));
        assertNull(Adjust.getAdid());

        // setup creates, starts and resumes, so the adid is set and the last Adjust line is
        // onResume; pausing logs onPause.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(Adjust.getAdid());
        assertEquals("onResume", Game.lastLog("Adjust"));
        controller.pause();
        assertEquals("onPause", Game.lastLog("Adjust"));
    }

    @Test
    public void externalAppConfigPutsAdjustInTheSandbox() throws Exception {
        // An external AppConfig.json with gameStatus:0 switches Adjust to sandbox with verbose
        // logging; the # line is a comment in that file.
        restartApplication("# test build\ngameStatus:0\n");
        assertEquals("onCreate token=YOUR_ADJUST_APP_TOKEN environment=sandbox logLevel=VERBOSE", Game.lastLog("Adjust"));
    }
}
