/*
 * Checks MainActivity's share commands from ExecCmd through to the Facebook share dialog and back.
 * Each test sends a command, and shared() runs pending work and peeks at the activity started for
 * the share. Its EXTRA_CONTENT list records what is shared: "link:url", "photo:WxH" or
 * "photo:uri", or "video:uri". answer() then consumes that started activity, feeds back a post id
 * or a cancel, and returns the JSON reported for the command. Calls must come in that order,
 * because answer takes the intent that shared only looked at.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private MainActivity main;

    @Before
    public void start() {
        main = Game.start();
    }

    /** What the Facebook app was asked to share, or null when nothing was started. */
    private List<String> shared() {
        // Sharing may be posted to the main looper, so pending work is run before looking for the
        // started activity.
        Game.idle();
        // Peeking leaves the intent queued so answer() can still take it.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        if (started == null) {
            return null;
        }
        assertEquals(ShareDialog.REQUEST_CODE, started.requestCode);
        assertEquals(ShareDialog.FACEBOOK_PACKAGE, started.intent.getPackage());
        return started.intent.getStringArrayListExtra(ShareDialog.EXTRA_CONTENT);
    }

    /** The Facebook app answers the share: a post id, or a cancel when postId is null. */
    private JSONObject answer(String command, String postId) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        if (postId == null) {
            // A cancel comes back with no data Intent, and the command is then reported with
            // isSuccess false.
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        } else {
            shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, postId));
        }
        return Game.callback(command);
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Width and height are encoded into the PNG so the shared content can be checked as
        // "photo:WxH", width first.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void shareUrlSharesALinkAndReportsThePostOrTheCancel() throws Exception {
        main.ExecCmd("ShareURL", "{\"url\":\"https://example.com/invite\"}");
        assertEquals(Arrays.asList("link:https://example.com/invite"), shared());
        JSONObject done = answer("ShareURL", "123_456");
        assertTrue(done.getBoolean("isSuccess"));
        assertEquals("123_456", new JSONObject(done.getString("data")).getString("postid"));

        main.ExecCmd("ShareURL", "{\"url\":\"https://example.com/invite\"}");
        // Called only to run the queued work and confirm a share started; the content was already
        // checked above.
        shared();
        assertFalse(answer("ShareURL", null).getBoolean("isSuccess"));
    }

    @Test
    public void emptyOrMissingUrlSharesNothing() throws Exception {
        main.ExecCmd("ShareURL", "{\"url\":\"\"}");
        assertNull(shared());
        // An empty url shares nothing and reports no result at all, not even a failure.
        assertNull(Game.callback("ShareURL"));

        // The picture is given under "path" rather than "url", so nothing is shared and the
        // failure data mentions url.
        main.ExecCmd("ShareImage", "{\"path\":\"/sdcard/a.png\"}");
        assertNull(shared());
        assertFalse(Game.callback("ShareImage").getBoolean("isSuccess"));
        assertTrue(Game.callback("ShareImage").getString("data").contains("url"));

        // A path to a file that does not exist starts no share.
        main.ExecCmd("ShareImage", "{\"url\":\"/no/such/picture.png\"}");
        assertNull(shared());
    }

    @Test
    public void shareImageSharesALocalPicture() throws Exception {
        File picture = File.createTempFile("shot", ".png");
        Files.write(picture.toPath(), png(32, 16));
        main.ExecCmd("ShareImage", new JSONObject().put("url", picture.getPath()).toString());
        // A 32x16 PNG on disk is shared as its decoded size.
        assertEquals(Arrays.asList("photo:32x16"), shared());
        assertEquals("p1", new JSONObject(answer("ShareImage", "p1").getString("data")).getString("postid"));
    }

    @Test
    public void shareUrlImageSharesAPictureFetchedOverHttp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = png(8, 24);
        server.createContext("/banner.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            main.ExecCmd("ShareURLImage", "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png\"}");
            // The picture is fetched and decoded before shared() returns, which is why the server
            // can be stopped before the answer.
            assertEquals(Arrays.asList("photo:8x24"), shared());
        } finally {
            server.stop(0);
        }
        assertTrue(answer("ShareURLImage", "p2").getBoolean("isSuccess"));
    }

    @Test
    public void shareVedioFindsTheVideoInTheMediaStore() throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // The inserted row's display name is the only link between the shared path and the
        // MediaStore entry.
        Uri video = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);

        main.ExecCmd("ShareVedio", "{\"url\":\"/sdcard/DCIM/Camera/clip.mp4\"}");
        // The share carries the MediaStore content Uri of the row, not the file path.
        assertEquals(Arrays.asList("video:" + video), shared());
        assertEquals("p3", new JSONObject(answer("ShareVedio", "p3").getString("data")).getString("postid"));

        main.ExecCmd("ShareVedio", "{\"url\":\"/sdcard/DCIM/Camera/other.mp4\"}");
        // A file name with no MediaStore row shares nothing.
        assertNull(shared());
    }

    @Test
    public void shareFileSharesWhatThePickerReturns() throws Exception {
        main.ExecCmd("ShareFile", "{}");
        Game.idle();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // ShareFile first opens a chooser with request code 1008; only its result leads to the
        // share dialog.
        assertEquals(1008, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        ClipData picked = ClipData.newRawUri("media", Uri.parse("file:///sdcard/DCIM/a.jpg"));
        picked.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/b.mp4")));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Several picks arrive as ClipData and are shared in pick order, the .jpg as a photo and
        // the .mp4 as a video.
        assertEquals(Arrays.asList("photo:file:///sdcard/DCIM/a.jpg", "video:file:///sdcard/DCIM/b.mp4"), shared());
        assertTrue(answer("ShareFile", "p4").getBoolean("isSuccess"));

        main.ExecCmd("ShareFile", "{}");
        Game.idle();
        picker = shadowOf(main).getNextStartedActivityForResult();
        // A single pick can arrive in the Intent's data instead of ClipData.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/c.png")));
        assertEquals(Arrays.asList("photo:file:///sdcard/DCIM/c.png"), shared());
        // The cancel is answered only to consume the share intent before the next round.
        answer("ShareFile", null);

        // Backing out of the picker may still hand back an empty Intent.
        main.ExecCmd("ShareFile", "{}");
        Game.idle();
        picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent());
        // A cancelled picker result starts no share, even when it carries a non-null Intent.
        assertNull(shared());
    }
}
