/*
 * Robolectric tests of FileHelper's key-value store: values written through WriteToLocalFile land
 * in javaUserDefault.json under the local directory and read back through GetLocalData both from
 * the static cache and, after dropCache, from the file, including non-ASCII text. A second test
 * shows GetInputStreamContent joins lines without their breaks.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    private static void dropCache() throws Exception {
        // Clearing the private static cache forces the next read to load the file from disk.
        Field cache = FileHelper.class.getDeclaredField("_localJsonJSONObject");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void localDataIsWrittenToJavaUserDefaultAndReadBack() throws Exception {
        Context context = Game.start();
        dropCache();
        FileHelper.WriteToLocalFile(context, "coins", "120");
        assertEquals("120", FileHelper.GetLocalData(context, "coins"));
        // A key that was never written reads as "".
        assertEquals("", FileHelper.GetLocalData(context, "gems"));

        dropCache();
        // The store lives in javaUserDefault.json inside ToolActivity's local directory.
        String path = ToolActivity.GetLocalFile(context) + "/javaUserDefault.json";
        assertTrue(new File(path).exists());
        assertEquals("120", FileHelper.GetLocalData(context, "coins"));
        assertEquals("120", new JSONObject(FileHelper.GetJson(context, path)).getString("coins"));

        FileHelper.WriteToLocalFile(context, "name", "勇者 Ünal");
        dropCache();
        // Chinese and accented text survive the write and a read from the file.
        assertEquals("勇者 Ünal", FileHelper.GetLocalData(context, "name"));
    }

    @Test
    public void streamContentIsJoinedWithoutLineBreaks() {
        // A null context is accepted here; "line1\nline2\n" comes back as "line1line2".
        assertEquals("line1line2", FileHelper.GetInputStreamContent(null,
                new ByteArrayInputStream("line1\nline2\n".getBytes(StandardCharsets.UTF_8))));
    }
}
