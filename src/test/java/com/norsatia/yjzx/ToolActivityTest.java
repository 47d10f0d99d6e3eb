/*
 * Checks ToolActivity's static helpers against Robolectric shadows and local files. Device,
 * memory, phone and package facts are set through shadows and read back. Digests, the AppConfig
 * lookup (external file over asset), asset access, HTTP download, restart scheduling and the
 * clipboard are covered too. The AppConfig test resets a private static loaded flag by reflection,
 * because the config is otherwise read once and reused across calls.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ToolActivityTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Game.start();
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        // GetPlatformVersion returns the device model, the same value as GetSystemModel.
        assertEquals(Build.MODEL, ToolActivity.GetPlatformVersion());
        assertEquals(Build.MODEL, ToolActivity.GetSystemModel());
        // 35 is the SDK level these tests run at.
        assertEquals(35, ToolActivity.GetAPILevel());
        assertEquals(Build.VERSION.RELEASE, ToolActivity.GetAndroidVersion());
        assertEquals(Build.VERSION.RELEASE, ToolActivity.GetSystemVersion());
        assertEquals(Build.BRAND, ToolActivity.GetDeviceBrand());
        // Free storage can never exceed the total, and neither is negative.
        assertTrue(ToolActivity.GetROMTotalSpace() >= ToolActivity.GetROMFreeSpace());
        assertTrue(ToolActivity.GetROMFreeSpace() >= 0);

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1024;
        memory.totalMem = 4096;
        ActivityManager am = (ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadowed values come back unchanged, in bytes, with no unit conversion.
        shadowOf(am).setMemoryInfo(memory);
        assertEquals(1024, ToolActivity.GetRAMFreeSpace());
        assertEquals(4096, ToolActivity.GetRAMTotalSpace());

        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("359881030314356");
        // The IMEI is read only after READ_PHONE_STATE is granted to the application.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("359881030314356", ToolActivity.GetIMEI());
        shadowOf(phone).setSimCountryIso("kr");
        assertEquals("kr", ToolActivity.getCountry());
        // An empty SIM country makes getCountry fall back to the country of the app's locale.
        shadowOf(phone).setSimCountryIso("");
        assertEquals(ToolActivity.getLocale(main).getCountry(), ToolActivity.getCountry());

        assertEquals("dlhuns", ToolActivity.GetAppname());
        assertEquals("com.happyjoy.dlhuns", ToolActivity.GetPackageName());
        assertEquals("11", ToolActivity.GetVersionCode());
        assertEquals("1.1.1", ToolActivity.GetVersionName());
        assertEquals("{\"versionCode\":\"11\",\"versionName\":\"1.1.1\"}", ToolActivity.GetJavaVersion());

        // With no metadata, or an unknown key, the result is an empty string rather than null.
        assertEquals("", ToolActivity.GetApplicationMeta("channel"));
        Bundle meta = new Bundle();
        meta.putString("channel", "googleplay");
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo("com.happyjoy.dlhuns").applicationInfo.metaData = meta;
        assertEquals("googleplay", ToolActivity.GetApplicationMeta("channel"));
        assertEquals("", ToolActivity.GetApplicationMeta("region"));

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // A running check matches the full class name of a task's top activity.
        assertTrue(ToolActivity.isActivityRunning("com.norsatia.yjzx.MainActivity"));
        assertFalse(ToolActivity.isActivityRunning("com.firebase.ui.auth.KickoffActivity"));
    }

    @Test
    public void digests() {
        // The key comes from secretKey and the text from str, giving a 64-hex-digit digest.
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                ToolActivity.Hmac256("{\"secretKey\":\"key\",\"str\":\"The quick brown fox jumps over the lazy dog\"}"));
        // Without secretKey there is no digest, only an empty string.
        assertEquals("", ToolActivity.Hmac256("{\"str\":\"The quick brown fox jumps over the lazy dog\"}"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", ToolActivity.StringToMd5("The quick brown fox jumps over the lazy dog"));
        // Empty input still gives a full 32-hex-digit digest, not an empty string.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", ToolActivity.StringToMd5(""));
    }

    @Test
    public void appConfigPrefersTheExternalFileOverTheAsset() throws Exception {
        // _isInitConfig marks the config as already read; clearing it forces the next GetAppConfig
        // to reload.
        Field loaded = ToolActivity.class.getDeclaredField("_isInitConfig");
        loaded.setAccessible(true);
        File external = new File(ToolActivity.GetLocalFile(main), "AppConfig.json");

        loaded.set(null, false);
        external.delete();
        // With no external file, the value comes from the bundled asset.
        assertEquals("1", ToolActivity.GetAppConfig(main, "gameStatus", "x"));

        try (FileWriter writer = new FileWriter(external)) {
            // The external format is one key:value per line; lines starting with # are comments
            // and a value may be empty.
            writer.write("# local build\ngameStatus:7\nserver:\n");
        }
        loaded.set(null, false);
        assertEquals("7", ToolActivity.GetAppConfig(main, "gameStatus", "x"));
        // A key absent from the external file still resolves to a value, not the default passed
        // in.
        assertEquals("false", ToolActivity.GetAppConfig(main, "printJavaLog", "x"));
        // An empty value falls back to the given default.
        assertEquals("none", ToolActivity.GetAppConfig(main, "server", "none"));
        external.delete();
        // Deleting the file and clearing the flag again keeps the external config from leaking
        // into other tests.
        loaded.set(null, false);
    }

    @Test
    public void assetFiles() throws Exception {
        // The asset is read from the source tree so its length can be compared with what the app
        // reports.
        byte[] asset = Files.readAllBytes(new File("src/main/assets/AppConfig.json").toPath());
        assertTrue(ToolActivity.CheckOpenAssetFile("AppConfig.json"));
        assertEquals(asset.length, ToolActivity.GetAssetFileLength("AppConfig.json"));
        assertFalse(ToolActivity.CheckOpenAssetFile("missing.json"));
        // A missing asset has length -1 and fails the open check.
        assertEquals(-1, ToolActivity.GetAssetFileLength("missing.json"));
    }

    @Test
    public void downloadLandsAtTheLocalPathAndAFailureLeavesNoFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/patch.bin", exchange -> {
            byte[] body = "patch 1.1.2".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File dir = Files.createTempDirectory("download").toFile();
            // The patch directory does not exist yet, so the download must create the parent
            // directories.
            File target = new File(dir, "patch/patch.bin");
            ToolActivity.DownLoadFromUrl(base + "/patch.bin", target.getPath());
            assertEquals("patch 1.1.2", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

            ToolActivity.DownLoadFromUrl(base + "/missing.bin", target.getPath());
            // A failed download leaves nothing at the target path, even where an earlier download
            // had written a file.
            assertFalse(target.exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void doRestartSetsAnAlarmForTheLaunchIntentAndFinishes() throws Exception {
        long before = System.currentTimeMillis();
        // The delay is a string of milliseconds; the alarm must fire no earlier than that after
        // the call.
        ToolActivity.DoRestart("{\"delay\":\"500\"}");

        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 500);
        // The alarm relaunches MainActivity, and the current activity is finished.
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void clipboardTextComesBack() {
        ToolActivity.CopyTextToClipboard("player-42");
        // The copy may be posted to the main thread, so pending work runs before reading the
        // clipboard back.
        Game.idle();
        assertEquals("player-42", ToolActivity.GetClipboardText());
    }
}
