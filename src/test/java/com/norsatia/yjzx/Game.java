package com.norsatia.yjzx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the engine's part for the tests and the start: starts the app and reads what the game receives. */
final class Game {
    private Game() {
    }

    /** The launcher activity, started as on a phone (created, started, resumed). */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every message that the game received, oldest first. */
    static List<String> messages() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            out.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return out;
    }

    /** The last callback of that name, or null. */
    static JSONObject callback(String name) throws Exception {
        JSONObject last = null;
        for (String message : messages()) {
            JSONObject json = new JSONObject(message);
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
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1);
    }
}
