package com.norsatia.yjzx;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start (not part of the test run): mvn -q test -Dtest=GameStart -Dcalls=FILE
 * [-Dproducts=gem_1,gem_2]. Puts the products on sale in the Play store stand-in, starts the app
 * from its manifest, then makes the game's calls listed in FILE on MainActivity, one a line
 * ("DoInit", "ExecCmd GetUserInfo {}", "Pay {...}"), or taps a view of the top screen
 * ("tap loginGoogle"). After each it plays Android's part (Game.Screens) and prints each return
 * value, each screen opened, each Intent meant for another app and every message that the game
 * received.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void run() throws Exception {
        // An unset products gives one empty string, which is skipped.
        for (String product : System.getProperty("products", "").split(",")) {
            if (!product.trim().isEmpty()) {
                BillingClient.addProduct(product.trim());
            }
        }
        MainActivity activity = Game.start();
        Game.Screens screens = new Game.Screens(activity);
        // seen counts the messages already printed, so each message is printed once, starting with
        // those from start.
        int seen = printMessages(0);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Only the first space splits, so JSON containing spaces stays whole.
            String[] parts = line.split(" ", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            System.out.println("> " + line);
            List<String> done;
            if (parts[0].equals("tap")) {
                done = screens.tap(rest.trim());
            } else {
                Object result = call(activity, parts[0], rest);
                // Void calls return null and print nothing.
                if (result != null) {
                    System.out.println("= \"" + result + "\"");
                }
                done = screens.settle();
            }
            for (String step : done) {
                System.out.println(step);
            }
            seen = printMessages(seen);
        }
    }

    private static Object call(MainActivity activity, String name, String rest) throws Exception {
        // The first public method with that name taking 0 to 2 parameters is called.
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
                    // The first word is the first argument. "ExecCmd GetUserInfo {}" calls
                    // ExecCmd("GetUserInfo", "{}").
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
