package com.norsatia.yjzx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.sydedex.account.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the engine's part for the tests and the start: starts the app and reads what the game receives. */
final class Game {
    private Game() {
    }

    /** The launcher activity, started as on a phone (created, started, resumed). */
    static MainActivity start() {
        // setup() creates, starts and resumes the activity, and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks posted to the main looper so far, so posted callbacks are delivered
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message that the game received, oldest first. */
    static List<String> messages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Each Unity log line is a prefix, ": ", then the JSON. Only the JSON is kept.
            out.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return out;
    }

    /** The last callback of that name, or null. */
    static JSONObject callback(String name) throws Exception {
        JSONObject last = null;
        for (String message : messages()) {
            JSONObject json = new JSONObject(message);
            // Later matches overwrite earlier ones, so the newest callback of that name wins. A
            // message without a name throws.
            if (json.getString("name").equals(name)) {
                last = json;
            }
        }
        return last;
    }

    /** Every logcat line of a stand-in's tag. */
    static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** A stand-in's logcat lines as one text. */
    static String log(String tag) {
        return String.join("\n", logs(tag));
    }

    /** A stand-in's last logcat line, or "". */
    static String lastLog(String tag) {
        List<String> logs = logs(tag);
        // Empty when nothing was logged under the tag.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1);
    }

    /**
     * The screens over MainActivity, stacked as Android stacks them. settle() plays Android's part
     * after a call or a tap: a screen of this app that the top screen started for a result is
     * created and shown; an Intent meant for another app is left unanswered; a finished screen's
     * result goes back to the screen below it.
     */
    static final class Screens {
        /**
         * Index 0 is always MainActivity; the last entry is the top screen.
         */
        private final List<Activity> stack = new ArrayList<>();

        Screens(MainActivity main) {
            stack.add(main);
        }

        Activity top() {
            return stack.get(stack.size() - 1);
        }

        /** The screen at that depth: 0 is MainActivity. */
        Activity get(int depth) {
            return stack.get(depth);
        }

        /** What Android did, one line each: "screen <class>" or "started <action> <package> <extras>". */
        List<String> settle() throws Exception {
            List<String> done = new ArrayList<>();
            while (true) {
                // Idle first, so work posted by the last step can start or finish screens before
                // the checks.
                idle();
                // Only starts made for a result are seen here.
                ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
                if (started != null) {
                    done.add(open(started.intent));
                } else if (stack.size() > 1 && top().isFinishing()) {
                    Activity finished = stack.remove(stack.size() - 1);
                    // The screen below receives the result, with the finished screen's launch
                    // intent as the request.
                    shadowOf(top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } else {
                    return done;
                }
            }
        }

        private String open(Intent intent) throws Exception {
            Activity top = top();
            ResolveInfo found = top.getPackageManager().resolveActivity(intent, 0);
            ActivityInfo screen = found == null ? null : found.activityInfo;
            // Only this app's screens are built. Intents that resolve to nothing or to another
            // package are just reported.
            if (screen == null || !screen.packageName.equals(top.getPackageName())) {
                return "started " + intent.getAction() + " " + intent.getPackage() + " " + intent.getExtras();
            }
            Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
            // The screen is built with the intent, so its getIntent() returns it.
            stack.add(Robolectric.buildActivity(type, intent).setup().get());
            return "screen " + screen.name;
        }

        /** Clicks the view with that id name (com.sydedex.account.R.id) on the top screen, then settles. */
        List<String> tap(String idName) throws Exception {
            // The id is looked up on R.id by reflection, so an unknown name throws
            // NoSuchFieldException.
            View view = top().findViewById(R.id.class.getField(idName).getInt(null));
            if (view == null) {
                throw new IllegalStateException("no view " + idName + " on " + top().getLocalClassName());
            }
            view.performClick();
            return settle();
        }
    }
}
