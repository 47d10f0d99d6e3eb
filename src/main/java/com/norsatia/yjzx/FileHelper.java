/*
 * Keeps string key-value pairs in a javaUserDefault.json file under the directory from
 * ToolActivity.GetLocalFile, cached in one static JSONObject. WriteToLocalFile and GetLocalData
 * call InitLocalJsonSetting first, which loads the file only while the cache is null. After that,
 * reads come from memory and each change rewrites the whole file from the cache. Errors are logged
 * and swallowed, so callers get empty strings instead of exceptions.
 */
package com.norsatia.yjzx;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class FileHelper {
    /**
     * Shared by all callers in the process; once non-null it is never reloaded from disk.
     */
    private static JSONObject _localJsonJSONObject = null;

    public static String GetInputStreamContent(Context mContext, InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(inputStream));
            String temp;
            // readLine strips line terminators and none are added back, so a stream holding "a"
            // and "b" on two lines returns "ab"; any exception returns "".
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
            inputStream.close();
        } catch (Exception e) {
            ToolActivity.LoggerErr("GetFileContent err!" + e.toString());
            return "";
        }
        ToolActivity.Logger("GetFileContent:" + sb.toString());
        return sb.toString();
    }

    /**
     * Opening the stream truncates the file, so the whole JSON is rewritten each time, as UTF-8.
     */
    private static void WriteToFile(String filePath, String content) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(content.getBytes(StandardCharsets.UTF_8));
            }
            ToolActivity.Logger("WriteToFile filePath:" + filePath + " content: " + content);
        } catch (Exception e) {
            // A failed write is only logged, so the cache in WriteToLocalFile can hold a value the
            // file lacks.
            ToolActivity.LoggerErr("WriteToFile err:" + e.toString());
        }
    }

    public static void WriteToLocalFile(Context mContext, String key, String value) {
        InitLocalJsonSetting(mContext);
        ToolActivity.Logger("SetUserJsonSetting key:" + key + " value:" + value);
        try {
            // getString throws for a missing key, and the catch only logs and falls through to the
            // put, so new keys are still saved; an equal stored value skips the disk write.
            if (_localJsonJSONObject != null && _localJsonJSONObject.getString(key) != null && _localJsonJSONObject.getString(key).equals(value)) {
                return;
            }
        } catch (Exception e) {
            ToolActivity.Logger("保存本地数据 err!" + e.toString());
        }
        try {
            if (_localJsonJSONObject != null) {
                ToolActivity.Logger("保存本地数据 保存前:" + _localJsonJSONObject.toString());
                // With Android's org.json a null value removes the key instead of storing it.
                _localJsonJSONObject.put(key, value);
                ToolActivity.Logger("保存本地数据 保存后:" + _localJsonJSONObject.toString());
                WriteToFile(ToolActivity.GetLocalFile(mContext) + "/javaUserDefault.json", _localJsonJSONObject.toString());
            }
        } catch (Exception e) {
            ToolActivity.LoggerErr("保存本地数据 err!" + e.toString());
        }
    }

    public static String GetLocalData(Context mContext, String key) {
        InitLocalJsonSetting(mContext);
        try {
            // A missing key, a read error and a stored empty string all return "", so callers
            // cannot tell them apart.
            if (_localJsonJSONObject != null && _localJsonJSONObject.has(key)) {
                String toReturn = _localJsonJSONObject.getString(key);
                ToolActivity.Logger("获取本地数据 key:" + key + " value :" + toReturn);
                return toReturn;
            }
        } catch (Exception e) {
            ToolActivity.LoggerErr("获取本地数据 err!" + e.toString());
        }
        ToolActivity.Logger("获取本地数据 key:" + key + " value is null");
        return "";
    }

    private static void InitLocalJsonSetting(Context mContext) {
        try {
            if (_localJsonJSONObject == null) {
                // The empty object is assigned before reading, so a failed read or parse leaves an
                // empty cache, and the file is not read again in this process.
                _localJsonJSONObject = new JSONObject();
                String path = ToolActivity.GetLocalFile(mContext) + "/javaUserDefault.json";
                ToolActivity.Logger("初始化本地数据");
                // A newly created file is empty, so GetJson returns "" and the cache stays the
                // empty object.
                if (CheckCreatFile(path)) {
                    String strJson = GetJson(mContext, path);
                    if (strJson != null && !strJson.equals("")) {
                        _localJsonJSONObject = new JSONObject(strJson);
                        ToolActivity.Logger("初始化本地数据为空");
                    }
                }
            }
        } catch (Exception e) {
            ToolActivity.LoggerErr("初始化本地数据 err!" + e.toString());
        }
    }

    public static String GetJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf;
        try {
            // Lines are joined without separators; after an exception the text read so far,
            // possibly empty, is still returned.
            InputStream inputStream = new FileInputStream(fileName);
            bf = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            inputStream.close();
        } catch (Exception e) {
            ToolActivity.LoggerErr("GetJson err!" + e.toString());
        }
        ToolActivity.Logger("GetJson:" + stringBuilder.toString());
        return stringBuilder.toString();
    }

    /**
     * Returns true when the file already exists or was just created, and false when creation fails
     * or throws.
     */
    private static Boolean CheckCreatFile(String path) {
        File destDir = new File(path);
        if (!destDir.exists()) {
            try {
                return destDir.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
