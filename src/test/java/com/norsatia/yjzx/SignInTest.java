/*
 * Checks account sign-in as driven by MainActivity commands. LoginAccount opens FirebaseUI's
 * kickoff screen, which opens the provider picker on top of it. Game.Screens settles the activity
 * stack, reports each newly opened screen as "screen <class>", taps views by id name and exposes
 * the stack by index. Each test then reads the Login callback, whose data field is itself a JSON
 * string, and checks GetUserInfo, the LastIs* flags and the events logged under FirebaseAnalytics.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.sydedex.account.R;
import com.sydedex.account.api.HippoAccountSDK;
import com.sydedex.account.config.HPAccountConfig;
import com.sydedex.account.listener.HPMainActivityLifecycleCallbacks;
import com.sydedex.account.platform.HPAccountPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private MainActivity main;
    private Game.Screens screens;

    @Before
    public void start() {
        // Static state outlives a test: sign the last user out, and let the account SDK register
        // its screen styling with this test's application.
        FirebaseAuth.getInstance().signOut();
        HPMainActivityLifecycleCallbacks.instance = null;
        main = Game.start();
        // Screens wraps this test's MainActivity, which is index 0 of the stack.
        screens = new Game.Screens(main);
    }

    /** Plays Android's part after LoginAccount: the kickoff screen opens the picker on top of it. */
    private Activity openPicker() throws Exception {
        // Exactly two screens must open in this order: kickoff first, then the picker.
        assertEquals(Arrays.asList("screen " + KickoffActivity.class.getName(), "screen " + AuthMethodPickerActivity.class.getName()),
                screens.settle());
        return screens.top();
    }

    /** Taps the picker; its result goes back through the kickoff screen to MainActivity. */
    private void tap(String idName) throws Exception {
        // A tap must open no new screen; the picker's result passes back through kickoff and
        // leaves MainActivity on top.
        assertEquals(Arrays.asList(), screens.tap(idName));
        assertSame(main, screens.top());
    }

    private JSONObject login() throws Exception {
        // The Login callback's data is a JSON string nested inside the reply, so it is parsed a
        // second time.
        return new JSONObject(Game.callback("Login").getString("data"));
    }

    @Test
    public void loginAccountSignsInWithGoogleThroughThePicker() throws Exception {
        // With nobody signed in, GetUserInfo returns an empty string rather than JSON.
        assertEquals("", main.ExecCmd("GetUserInfo", "{}"));
        main.ExecCmd("LoginAccount", "{}");
        openPicker();
        // Index 1 is kickoff and index 2 the picker; neither may dim the screens beneath it.
        assertEquals(0f, screens.get(1).getWindow().getAttributes().dimAmount, 0f);
        assertEquals(0f, screens.get(2).getWindow().getAttributes().dimAmount, 0f);

        tap("loginGoogle");

        assertTrue(Game.callback("Login").getBoolean("isSuccess"));
        JSONObject user = login();
        assertEquals("false", user.getString("isAnonymously"));
        // The reported userid is the Firebase user's uid, and flags come back as the strings
        // "true"/"false".
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), user.getString("userid"));
        assertTrue(user.getString("email").endsWith("@google.com"));
        assertTrue(user.has("username"));
        assertTrue(user.has("photoUrl"));
        assertEquals(user.getString("userid"), new JSONObject(main.ExecCmd("GetUserInfo", "{}")).getString("userid"));
        assertEquals("true", main.ExecCmd("LastIsNomalAccount", "{}"));
        assertEquals("false", main.ExecCmd("LastIsGuestAccount", "{}"));

        String events = Game.log("FirebaseAnalytics");
        assertTrue(events.contains("hippo_account_sdk_init"));
        assertTrue(events.contains("hippo_account_try_show_login_view"));
        // The success event carries the chosen provider in its bundle, here platform=google.
        assertTrue(events.contains("hippo_account_signin_success Bundle[{platform=google}]"));
    }

    @Test
    public void closingThePickerFailsWithCode1100() throws Exception {
        // A config registered before LoginAccount styles the picker: the welcome tip text and a
        // named title image must both show.
        HPMainActivityLifecycleCallbacks.register(RuntimeEnvironment.getApplication(),
                new HPAccountConfig.Builder().addPlatform(HPAccountPlatform.Google)
                        .setWelcomeTip("Welcome back").setImageName("login_title").build());
        main.ExecCmd("LoginAccount", "{}");
        Activity picker = openPicker();

        TextView tip = picker.findViewById(R.id.loginWelcomeTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Welcome back", tip.getText().toString());
        ImageView title = picker.findViewById(R.id.loginTitleImage);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(title.getDrawable() instanceof BitmapDrawable);

        tap("loginBack");

        // Closing the picker is a failure with code 1100 and leaves no Firebase user.
        assertFalse(Game.callback("Login").getBoolean("isSuccess"));
        assertEquals("1100", login().getString("code"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(Game.log("FirebaseAnalytics").contains("hippo_account_signin_fail"));
    }

    @Test
    public void pickerBackingOutWithAnEmptyResultFailsWithCode1100() throws Exception {
        main.ExecCmd("LoginAccount", "{}");
        Activity picker = openPicker();
        // Backing out can return a cancel with an empty Intent rather than null; it must still
        // fail with 1100.
        picker.setResult(Activity.RESULT_CANCELED, new Intent());
        picker.finish();
        screens.settle();

        assertFalse(Game.callback("Login").getBoolean("isSuccess"));
        assertEquals("1100", login().getString("code"));
        assertTrue(Game.log("FirebaseAnalytics").contains("hippo_account_signin_fail"));
    }

    @Test
    public void visitorLoginIsUpgradedByLoginAccountKeepingItsUid() throws Exception {
        // A visitor login is anonymous, so only the guest flag is set.
        main.ExecCmd("LoginVisitor", "{}");
        Game.idle();
        JSONObject guest = login();
        assertEquals("true", guest.getString("isAnonymously"));
        assertEquals("true", main.ExecCmd("LastIsGuestAccount", "{}"));
        assertEquals("false", main.ExecCmd("LastIsNomalAccount", "{}"));

        // With a guest signed in, Login goes the anonymous way and keeps the same user.
        main.Login("{}");
        Game.idle();
        assertEquals(guest.getString("userid"), login().getString("userid"));
        assertEquals("true", login().getString("isAnonymously"));

        main.ExecCmd("LoginAccount", "{}");
        openPicker();
        tap("loginFacebook");

        JSONObject account = login();
        assertEquals("false", account.getString("isAnonymously"));
        // Linking Facebook to the guest turns it into a normal account but keeps the same userid.
        assertEquals(guest.getString("userid"), account.getString("userid"));
        assertTrue(account.getString("email").endsWith("@facebook.com"));
    }

    @Test
    public void logoutSignsOutAndClearsUserInfo() throws Exception {
        main.ExecCmd("LoginVisitor", "{}");
        Game.idle();
        assertNotEquals("", main.ExecCmd("GetUserInfo", "{}"));

        // Logout clears user info and both LastIs* flags, and logs a sign-out event.
        main.Logout("{}");
        Game.idle();

        assertTrue(Game.callback("Logout").getBoolean("isSuccess"));
        assertEquals("", main.ExecCmd("GetUserInfo", "{}"));
        assertEquals("false", main.ExecCmd("LastIsGuestAccount", "{}"));
        assertEquals("false", main.ExecCmd("LastIsNomalAccount", "{}"));
        assertTrue(Game.log("FirebaseAnalytics").contains("hippo_account_signout_success"));
    }

    @Test
    public void openDebugTurnsTheSdkLogOnAndOff() {
        // The SDK writes events to the hippo_sdk log only while debug is on, so only level_up may
        // appear.
        HippoAccountSDK.openDebug(true);
        HippoAccountSDK.sendEvent("level_up");
        HippoAccountSDK.openDebug(false);
        HippoAccountSDK.sendEvent("level_down");

        String log = Game.log("hippo_sdk");
        assertTrue(log.contains("eventName: level_up"));
        assertFalse(log.contains("level_down"));
    }

    @Test
    public void accountConfigDecidesWhichProvidersThePickerOffers() throws Exception {
        // The first two arguments decide the providers: (1,2) gives Google then Facebook, (2,2)
        // only Facebook, and (0,1) a null list.
        assertEquals(Arrays.asList(HPAccountPlatform.Google, HPAccountPlatform.Facebook),
                HPAccountConfig.getHPAccountConfig(1, 2, true, null).getPlatforms());
        assertEquals(Arrays.asList(HPAccountPlatform.Facebook), HPAccountConfig.getHPAccountConfig(2, 2, true, null).getPlatforms());
        assertNull(HPAccountConfig.getHPAccountConfig(0, 1, true, null).getPlatforms());

        // With (1,0) the picker shows the Google button and hides Facebook.
        HippoAccountSDK.init(main, HPAccountConfig.getHPAccountConfig(1, 0, true, null));
        HippoAccountSDK.showLoginView();
        Activity picker = openPicker();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.loginGoogle).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.loginFacebook).getVisibility());
    }
}
