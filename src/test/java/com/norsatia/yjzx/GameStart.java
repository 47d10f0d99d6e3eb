package com.norsatia.yjzx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start (not part of the test run): mvn -q test -Dtest=GameStart -Dcalls=FILE. Starts the app
 * from its manifest, then makes the game's calls listed in FILE on MainActivity, one a line
 * ("DoInit", "ExecCmd GetUserInfo {}", "Pay {...}"), and prints each return value and every
 * message that the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
        MainActivity activity = Game.start();
        int seen = printMessages(0);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split(" ", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            System.out.println("> " + line);
            Object result = call(activity, parts[0], rest);
            if (result != null) {
                System.out.println("= \"" + result + "\"");
            }
            Game.idle();
            seen = printMessages(seen);
        }
    }

    private static Object call(MainActivity activity, String name, String rest) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            switch (method.getParameterCount()) {
                case 0:
                    return method.invoke(activity);
                case 1:
                    return method.invoke(activity, rest);
                case 2:
                    String[] args = rest.split(" ", 2);
                    return method.invoke(activity, args[0], args.length > 1 ? args[1] : "");
                default:
                    break;
            }
        }
        throw new IllegalArgumentException("MainActivity has no call " + name);
    }

    private static int printMessages(int seen) {
        List<String> messages = Game.messages();
        for (String message : messages.subList(seen, messages.size())) {
            System.out.println("game <- " + message);
        }
        return messages.size();
    }
}
