/*
 * Robolectric tests that start the app from its manifest and check the game-facing answers of
 * MainActivity: the DoInit callback, UploadUserData and GetDownLoadState return values, and the
 * back key being reported to the game.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startedAppAnswersDoInit() throws Exception {
        // The application class in use is MyApplication, so its start-up has run before the
        // activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Game.start();
        // Starting the activity ran onCreate, which pointed the static at this instance.
        assertSame(activity, MainActivity.mMainActivity);

        activity.DoInit();

        JSONObject init = Game.callback("DoInit");
        assertNotNull(init);
        assertTrue(init.getBoolean("isSuccess"));
        assertEquals("", init.getString("data"));
    }

    @Test
    public void theRestOfTheGameCalls() throws Exception {
        MainActivity activity = Game.start();
        // An upload with a type returns "", while one without returns an error text that names the
        // missing type.
        assertEquals("", activity.UploadUserData("{\"type\":\"levelup\",\"level\":3}"));
        assertTrue(activity.UploadUserData("{\"level\":3}").contains("type"));
        assertEquals("false", activity.GetDownLoadState("patch"));

        // The back key down is handled, so dispatch returns true, and it reaches the game as
        // OnKeyDown_Native carrying the key code as data.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        JSONObject key = Game.callback("OnKeyDown_Native");
        assertTrue(key.getBoolean("isSuccess"));
        assertEquals(String.valueOf(KeyEvent.KEYCODE_BACK), key.getString("data"));
    }
}
