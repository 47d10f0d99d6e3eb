package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startedAppAnswersDoInit() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Game.start();
        assertSame(activity, MainActivity.mMainActivity);

        activity.DoInit();

        JSONObject init = Game.callback("DoInit");
        assertNotNull(init);
        assertTrue(init.getBoolean("isSuccess"));
        assertEquals("", init.getString("data"));
    }
}
