/*
 * Static helpers that report device, storage, memory, locale, package and clipboard details, hash
 * strings, download a file, schedule a relaunch and read key:value settings. They reach the
 * running activity through UnityPlayer.currentActivity, or the context held in
 * MainActivity.mContext. Many of them catch every exception and return a fallback such as "", -1
 * or a caller default instead of throwing. GetAppConfig loads two setting maps once, on its first
 * call, from AppConfig.json under the app's external storage directory and from the bundled asset
 * of the same name. That load also sets _isLog, so Logger prints nothing until GetAppConfig has
 * run.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class ToolActivity {
 
    /**
     * Asks the telephony service for the device id through the current activity. Any exception,
     * such as a missing permission or a null activity, yields "". A null result from the service
     * is passed through unchanged.
     */
    public static String GetIMEI()
    {
        try
        {
            Activity ctx = GetActivity();
            ctx.getBaseContext();
            TelephonyManager manager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

            return  manager.getDeviceId();
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    /**
     * Returns Build.MODEL, the same device model string that GetSystemModel returns.
     */
    public static String GetPlatformVersion()

    {
        try
        {
            return Build.MODEL;
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    /**
     * Returns the platform's SDK_INT, for example 33. It returns -1 only if reading it throws.
     */
    public static int GetAPILevel()
    {
        try
        {
            return Build.VERSION.SDK_INT;
        }
        catch (Exception ex)
        {
            return 	-1;
        }
    }
    /**
     * Returns the user-visible release string, such as "13". This is the same value that
     * GetSystemVersion returns.
     */
    public static String GetAndroidVersion()
    {
        try
        {
            return Build.VERSION.RELEASE;
        }
        catch (Exception ex)
        {
            return "";
        }
    }


    /**
     * The activity-based helpers here go through this. It stays null until the Unity player sets
     * its current activity, and callers with a try block then fall back to their default.
     */
    public static Activity GetActivity()
    {
        return UnityPlayer.currentActivity;
    }

    /**
     * Free bytes on the partition that holds the data directory, or -1 if the query throws.
     */
    public static long GetROMFreeSpace()
    {
        try
        {
            return Environment.getDataDirectory().getFreeSpace();
        }
        catch (Exception ex)
        {
            return -1;
        }
    }


    /**
     * Total size in bytes of that same partition, or -1 on failure.
     */
    public static long GetROMTotalSpace()
    {
        try
        {
            return Environment.getDataDirectory().getTotalSpace();
        }
        catch (Exception ex)
        {
            return -1;
        }
    }

    /**
     * Fills a fresh MemoryInfo from the activity manager and returns availMem in bytes. It returns
     * -1 if the activity is missing or the call throws.
     */
    public static long GetRAMFreeSpace()
    {
        try
        {
            ActivityManager activityManager = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.availMem;
        }
        catch (Exception ex)
        {
            return -1;
        }
    }

    /**
     * Makes the same query as GetRAMFreeSpace but returns totalMem, the total memory the kernel
     * can reach, in bytes.
     */
    public static long GetRAMTotalSpace()
    {
        try
        {

            ActivityManager activityManager = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        }
        catch (Exception ex)
        {
            return -1;
        }
    }

    public static String GetSystemModel()
    {
        try
        {

            return Build.MODEL;
        }
        catch (Exception xx)
        {
            return "";
        }
    }

    public static String GetDeviceBrand()
    {
        try
        {
            return       android.os.Build.BRAND  ;
        }
        catch (Exception xx)
        {
            return "";
        }
    }

    public static String GetSystemVersion()
    {
        try
        {    //操作系统版本
            return       android.os.Build.VERSION.RELEASE  ;
        }
        catch (Exception xx)
        {
            return "";
        }
    }

    /**
     * Looks up a string entry in the manifest meta-data of MainActivity.mContext's package. It
     * returns "" when the context is null, the key is absent or maps to a non-string, or the
     * lookup throws. Failures are logged only through Logger, so they are visible only when
     * logging is on. If the application has no meta-data bundle, metaData is null and the
     * resulting exception lands in the same catch.
     */
    public static String GetApplicationMeta(String key)
    {
        try
        {
            if(MainActivity.mContext!=null)
            {
                Context c = MainActivity.mContext;
                PackageManager packageManager =c.getPackageManager();
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
                return applicationInfo.metaData.getString(key, "");
            }
        }
        catch (Exception xx)
        {
            Logger(xx.toString());
        }
        return "";
    }


    /**
     * Resolves a country code through three fallbacks in order. First it tries the SIM's ISO
     * country, which is lower case, such as "us". Next it tries the country of the first system
     * locale from getLocale, which is upper case, such as "US". Last it tries configuration.locale
     * of MainActivity.mContext. Any exception stops the chain and returns whatever was found so
     * far, usually "".
     */
    public static String getCountry() {
        String COUNTRY = "";
        try {
            Context context =MainActivity.mContext;
            TelephonyManager manager = (TelephonyManager) GetActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = manager.getSimCountryIso();
            if (!simCountry.isEmpty()) {
                COUNTRY = simCountry;
            }
            if (COUNTRY.isEmpty()) {
                Locale locale = getLocale(context);
                COUNTRY = locale.getCountry();
            }
            if (COUNTRY.isEmpty()) {
                Configuration configuration = context.getResources().getConfiguration();
                COUNTRY = configuration.locale.getCountry();
            }
        }catch (Exception xx)
        {

        }

        return COUNTRY;
    }


    /**
     * Expects a JSON object with string fields secretKey and str, for example
     * {"secretKey":"k","str":"abc"}. It returns the HMAC-SHA256 of str under secretKey as 64
     * lowercase hex characters. Invalid JSON or a missing field resets both to "".
     */
    public static String Hmac256(String _data) {
        String secretKey ="";
        String str="";
        try
        {
            JSONObject    jo= new JSONObject(_data);
            secretKey = jo.getString("secretKey");
            str =  jo.getString("str");
        }
        catch (Exception xx)
        {
            secretKey ="";
            str ="";
        }

        // An empty key would make SecretKeySpec throw, and an empty message is rejected as well,
        // so both return "" before any crypto work.
        if(secretKey==null||secretKey.isEmpty()||str==null||str.isEmpty())
        {
            return "";
        }


        // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII text
        // is hashed as its UTF-8 bytes.
        byte[] key = secretKey.getBytes();
        byte[] data = str.getBytes();

        byte[] signature; //输出结果
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            //Secret key generation
            SecretKeySpec secret = new SecretKeySpec(key, "HmacSHA256");
            mac.init(secret);
            signature = mac.doFinal(data);
            StringBuilder sb = new StringBuilder();
            String temp = null;
            for (int i = 0; i < signature.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 before formatting. A
                // one-digit result such as "a" (for 0x0a) is padded to "0a", so every byte adds
                // exactly two characters.
                temp = Integer.toHexString(signature[i] & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                sb.append(temp);
            }

            return  sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the first locale of the system-wide configuration from Resources.getSystem, not any
     * app-level override. The context only matters in that a null one throws here, which selects
     * Locale.getDefault().
     */
    public static  Locale getLocale(Context context) {
        Locale locale = null;
        try {
            context.getResources();

            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }catch (Exception ex)
        {
            locale=  Locale.getDefault();
        }
        return locale;

    }


    /**
     * Reads the label resource id from the package's PackageInfo and resolves it through the
     * context's resources, so the name follows the app's current language. A label given as plain
     * text leaves labelRes at 0, and getString(0) throws, which gives "".
     */
    public static  String  GetAppname()
    {

        try
        {
            if(MainActivity.mContext!=null)
            {
                Context c= MainActivity.mContext;
                PackageManager packageManager = c.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(c.getPackageName(), 0);

                int labelRes = packageInfo.applicationInfo.labelRes;
                return   c.getResources().getString(labelRes);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Compares the fully qualified class name of the top activity in the most recent task with
     * name, for example "com.norsatia.yjzx.MainActivity". There is no try block, so a null
     * activity or null name throws to the caller. Since API 21, getRunningTasks only reports the
     * caller's own tasks.
     */
    public static boolean isActivityRunning(String name){
        ActivityManager am = (ActivityManager)GetActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        boolean isRunning = false;
        if (list != null && list.size() > 0){
            if (name.equals(list.get(0).topActivity.getClassName())){//判断整个类的路径
                isRunning = true;
            }
        }
        return isRunning;
    }



    /**
     * Opens and immediately closes the named asset. The result is true if the path exists among
     * the APK's assets and false if opening raises an IOException.
     */
    public static boolean CheckOpenAssetFile(String file)
    {
        try
        {
            UnityPlayer.currentActivity.getAssets().open(file).close();
            return  true;
        }
        catch (IOException ex)
        {
            return false;
        }
    }
    /**
     * Counts the asset's length by reading one byte at a time until read() returns -1, so a
     * 1,200-byte asset yields 1200 after 1,200 calls. It returns -1 if opening or reading throws.
     */
    public static int GetAssetFileLength(String file)
    {
        try
        {
        InputStream asset = UnityPlayer.currentActivity.getAssets().open(file);
        int len = 0;
        while (asset.read() >= 0) {
            len++;
        }
        asset.close();
        return len;
    }
        catch (IOException ex)
    {
        return -1;
    }
    }

    /**
     * Counts bytes the same way but through the given context's assets, so it does not depend on
     * UnityPlayer.currentActivity. GetAppConfig uses this overload to size its buffer.
     */
    public static int GetAssetFileLength(Context context, String file)
    {
        try
        {
            InputStream asset = context.getAssets().open(file);
            int len = 0;
            while (asset.read() >= 0) {
                len++;
            }
            asset.close();
            return len;
        }
        catch (IOException ex)
        {
            return -1;
        }
    }

    /**
     * Gate for Logger. It is false until GetAppConfig runs, true while that call loads both files,
     * and then taken from printJavaLog.
     */
    private static boolean _isLog=false;
    /**
     * Set at the start of the first GetAppConfig call, so the load runs at most once even if it
     * stops midway.
     */
    private static boolean _isInitConfig =false;
    /**
     * Entries from the external AppConfig.json. It is null until the first GetAppConfig call and
     * is checked first on every lookup.
     */
    private static HashMap<String,String> _localconfig =null;
    /**
     * Entries from the bundled AppConfig.json asset. It is consulted only when the external map
     * lacks the key.
     */
    private static HashMap<String,String> _assetconfig =null;

    /**
     * Info-level log under the package tag, written only while _isLog is true.
     */
    public static void  Logger(String _log){
        if(  _isLog)
        {
            Log.i("com.norsatia.yjzx", _log) ;
        }
    }
    /**
     * Error-level log that is written regardless of _isLog.
     */
    public static void  LoggerErr(String _log){
        Log.e("com.norsatia.yjzx", _log);
    }


    /**
     * Strips "/files" from the app's external files directory. For example,
     * /storage/emulated/0/Android/data/<package>/files becomes
     * /storage/emulated/0/Android/data/<package>. replaceAll removes every "/files" in the path. A
     * null from getExternalFilesDir, when storage is unavailable, throws here.
     */
    public static String GetLocalFile(Context ctx)
    {
        //ctx为Activity或者其他Context
        String path = ctx.getExternalFilesDir("").toString().replaceAll("/files","");
        return path;
    }

    /**
     * Returns the value for key, taken from the external file first, then from the bundled asset,
     * else defaultValue. Both sources skip blank lines and lines starting with #. Keys and values
     * are not trimmed around the colon. Any exception, such as a missing asset, is logged and
     * yields defaultValue.
     */
    public static  String GetAppConfig(Context context,String key,String defaultValue) {

        try
        {

            if(!_isInitConfig)
            {
                // The flag is set before any reading, so a later call never repeats the load, even
                // after an exception below.
                _isInitConfig =true;
                _localconfig = new HashMap<String, String>();
                _assetconfig= new HashMap<String, String>();
                // Logging is forced on during the load so that parsed entries are printed. It is
                // recomputed after both sources are read.
                _isLog = true;
                String path =GetLocalFile(context)+"/AppConfig.json";
                File   file=    new File(path);
                if(file.exists()) {
                    FileInputStream stream = new FileInputStream(file);
                    byte[] buffer = new byte[(int) file.length()];
                    stream.read(buffer);
                    stream.close();
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String content = new String(buffer);
                    // Lines are split on the system line separator, "\n" on Android. A file with
                    // "\r\n" endings leaves a trailing "\r", which trim() then removes.
                    String[] s = content.split(System.getProperty("line.separator"));
                    for (int i = 0; i < s.length; i++) {

                        String ss = s[i].trim();
                        if (ss.startsWith("#") || ss.equals("")) {
                            continue;
                        }

                        // The first colon splits the line, so "a:b:c" gives key "a" and value
                        // "b:c".
                        int k = ss.indexOf(':');
                        if (k == -1) {
                            continue;
                        }

                        String _key = ss.substring(0, k);
                        String _value = ss.substring(k + 1);
                        Logger( String.format("find key=%s,value=%s", _key, _value));
                        // Entries are logged before this check, so entries dropped for an empty
                        // key or value still appear in the log.
                        if (_key.equals("") || _value.equals("")) continue;
                        _localconfig.put(_key, _value);

                    }
                    Logger( "Appconfig 外部");
                }
                // The asset is opened whether or not the external file existed. A missing asset
                // throws here, which skips the printJavaLog step below and leaves _isLog true.
                InputStream asset = context.getAssets().open("AppConfig.json");
                // The buffer size comes from a separate full pass over the asset, because this
                // stream has not been read yet.
                int len = GetAssetFileLength(context,"AppConfig.json");
                byte[] buffer = new byte[len];
                asset.read(buffer, 0, buffer.length);
                asset.close();

                String content = new String(buffer);
                String[] s = content.split(System.getProperty("line.separator"));
                for (int i=0;i<s.length;i++) {

                    String ss = s[i].trim();
                    if (ss.startsWith("#") || ss.equals("")) {
                        continue;
                    }

                    int k = ss.indexOf(':');
                    if (k == -1) {
                        continue;
                    }

                    String _key= ss.substring(0, k);
                    String _value =  ss.substring(k + 1);
                    Logger( String.format("内部 key=%s,value=%s", _key, _value));
                    if( _key.equals("")||_value.equals(""))continue;
                    _assetconfig.put(_key, _value);

                }
                Logger( "Appconfig 内部");


                // Logging is reset first, then the asset's printJavaLog applies, and the external
                // file's value overrides it. Boolean.valueOf is case-insensitive, so "TRUE"
                // enables logging and any other text, such as "1", disables it.
                _isLog=false;
                if (_assetconfig.containsKey("printJavaLog")) {
                    _isLog= Boolean.valueOf(  _assetconfig.get("printJavaLog"));
                }
                boolean contains = _localconfig.containsKey("printJavaLog");
                // This uses Log.i directly, bypassing _isLog, so the external printJavaLog lookup
                // is always printed.
                Log.i("com.norsatia.yjzx",String.format("printJavaLog:%s 值: %s",String.valueOf(contains),_localconfig.get("printJavaLog")));
                if (  contains) {
                    _isLog= Boolean.valueOf(  _localconfig.get("printJavaLog"));
                }
            }
            // Lookup order is the external file, then the bundled asset, then defaultValue.
            if (_localconfig.containsKey(key)) {
                Logger( String.format("key=%s,value=%s", key, _localconfig.get(key)));
                return     _localconfig.get(key).toString() ;
            } else if (_assetconfig.containsKey(key)) {
                Logger( String.format("key=%s,value=%s", key, _assetconfig.get(key) ));
                return _assetconfig.get(key).toString();
            } else {
                Logger( String.format("包含key:%s", key));
                return defaultValue;
            }
        }
        catch (Exception ex)
        {
            Logger(ex.toString());
        }
        return  defaultValue;
    }

    /**
     * 字符串加密成MD5的方法.
     */
    public static String StringToMd5( String plainText) {
        // Hashes the UTF-8 bytes of plainText with MD5 and returns 32 lowercase hex characters,
        // padding a one-digit byte such as 0x07 to "07". A null input throws inside the try and
        // yields "".
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes("UTF-8"));
            byte b[] = md.digest();
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                if (Integer.toHexString(b[offset] & 0xFF).length() == 1) {
                    buf.append("0");
                    buf.append(Integer.toHexString(b[offset] & 0xFF));
                } else {
                    buf.append(Integer.toHexString(b[offset] & 0xFF));
                }
            }
            return buf.toString();
        } catch (Exception xx) {
            return "";
        }


    }

    /**
     * @param urlPath   下载路径
     * @param localPath 本地路径
     * @功能 下载文件
     */
    public static void DownLoadFromUrl(String urlPath, String localPath) {

        // conn is declared outside the try so that the finally block can disconnect it on every
        // path.
        HttpURLConnection conn = null;
        try {

            // Reads the whole body into memory, then writes it to localPath. Errors delete
            // whatever file is at localPath and are logged at error level; nothing is returned or
            // thrown. These include a malformed URL, a timeout, an HTTP error status that makes
            // getInputStream throw, and a failed write.
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            //设置超时间为3秒
            conn.setConnectTimeout(3 * 1000);
            // The read timeout bounds each blocking read, not the total download time.
            conn.setReadTimeout(3 * 1000);
            //获得输入流
            InputStream inputStream = conn.getInputStream();

            byte[] getData = readInputStream(inputStream);

            /*文件保存位置*/
            String saveDir = localPath;

            // localPath is split at its last '/', so /a/b/c.bin gives the directory /a/b. A path
            // without '/' makes lastIndexOf return -1, and substring(0, -1) throws into the catch.
            String fullName = saveDir.substring(saveDir.lastIndexOf('/') + 1);
            String path = saveDir.substring(0, saveDir.lastIndexOf('/')); //获取最后一个分割符的位置

            File floder = new File(path);
            if (!floder.exists()) {
                // mkdir creates only one level, so /a/b is created only if /a already exists.
                // Otherwise the FileOutputStream below fails.
                floder.mkdir();
            }
            File file1 = new File(saveDir);
            // try-with-resources closes the output stream even if the write throws.
            try (FileOutputStream fos = new FileOutputStream(file1)) {
                fos.write(getData);
            }
            if (inputStream != null) {
                inputStream.close();
            }

            Logger(String.format("DownLoadFromUrl finish:lenth=%d url=%s localpath=%s",getData.length, urlPath, localPath));
        } catch (Exception ex) {
            // This deletes whatever exists at localPath, including a file left by an earlier
            // successful download.
            File   file= new File(localPath);
            if(file.exists() ) file.delete ();
            LoggerErr(String.format("DownLoadFromUrl err:%s",ex.toString()));
        } finally {
            // Also closes the response stream that an error left open.
            if (conn != null) conn.disconnect();
        }
    }
    /**
     * @param inputStream
     * @return 字节数组
     * @throws IOException
     * @功能 从输入流中获取数据
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        // Drains the stream in 20 KB chunks until read returns -1, copying only the len bytes
        // actually read on each pass. The caller's stream is left open.
        byte[] buffer = new byte[1024 * 20];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();

    }

    /**
     * Expects JSON such as {"delay":"2000"}, with the delay in milliseconds. getString also turns
     * a numeric 2000 into text before Long.valueOf parses it. The app's launch intent is scheduled
     * with an RTC alarm at now plus the delay. Then the activity is finished and this process is
     * killed, so nothing after this call runs. A missing or non-numeric delay, or a null activity,
     * is logged and no restart happens.
     */
    public static void DoRestart(String json)
    {
        try
        {
            String time="0";

            JSONObject    jo= new JSONObject(json);
            time = jo.getString("delay");
            long delayTime = Long.valueOf(  time);
            Intent mStartActivity = GetActivity().getPackageManager().getLaunchIntentForPackage(GetActivity().getPackageName());
            int mPendingIntentId = 0;
            // Request code 0 with FLAG_IMMUTABLE. An existing matching PendingIntent for the same
            // launch intent and code is reused.
            PendingIntent mPendingIntent = PendingIntent.getActivity(GetActivity(), mPendingIntentId,    mStartActivity, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager mgr = (AlarmManager)  GetActivity().getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake a sleeping device, so the relaunch can wait until the device
            // wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayTime, mPendingIntent);
            Logger( String.format("doRestart by delay time=%s",time));
            GetActivity().finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        catch (Exception xx)
        {
            Logger(String.format("doRestart false:%s",xx.toString()));
        }
    }

    /**
     * Posts the copy to the UI thread and returns at once, under the clip label "playerId".
     * Failures inside the runnable are swallowed. The activity is read on the calling thread, so a
     * null activity throws to the caller rather than inside the runnable.
     */
    public static void CopyTextToClipboard(final String text)
    {
        final Activity act = GetActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建一个ClipData，并把它设置到 clipboard中
                    ClipData clip = ClipData.newPlainText("playerId", text);
                    clipboard.setPrimaryClip(clip);
                }
                catch (Exception xx)
                {
                }

            }
        });
    }
    /**
     * Returns the text of the first clip item. It returns "" if there is no clip, no item, or
     * anything throws. A non-text item makes getText() null, and the resulting exception also ends
     * in "". From Android 10, an app without input focus gets no clip.
     */
    public static String GetClipboardText()
    {
        try{
            ClipboardManager clipboard = (ClipboardManager) GetActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = clipboard.getPrimaryClip();
            if(cd!=null)
            {
                if(cd.getItemCount()>0)
                {
                    ClipData.Item item = cd.getItemAt(0);
                    if(item!=null)
                        return item.getText().toString();
                }

            }
            return  "";
        }
        catch (Exception xx)
        {
            return "";
        }
    }

    /**
     * Package name of MainActivity.mContext, or "" when that context is null.
     */
    public static  String GetPackageName()
    {
        try
        {
            if(MainActivity.mContext!=null)
            {
                Context c= MainActivity.mContext;
                return   c.getPackageName();
            }
        }
        catch(Exception ex) {
            Logger(String.format("GetPackageName false:%s",ex.toString()));
        }
        return "";
    }

    /**
     * Returns versionCode as a decimal string, so 42 becomes "42". It returns "" when the context
     * is null. Only NameNotFoundException is caught, so other runtime errors reach the caller.
     */
    public static String GetVersionCode()
    {

        String  versionCode ="";
        try
        {
            if(MainActivity.mContext!=null)
            {
                Context ctx =MainActivity.mContext;
                PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                versionCode = ""+info.versionCode;
            }

        }
        catch(PackageManager.NameNotFoundException ex)
        {
            Logger(String.format("GetVersionCode false:%s",ex.toString()));
        }
        return versionCode;
    }
    /**
     * Returns the manifest's versionName, or "" without a context. If the manifest declares none,
     * null is returned.
     */
    public static String GetVersionName()
    {
        String  version ="";
        try
        {
            if(MainActivity.mContext!=null)
            {
                Context ctx =MainActivity.mContext;
                PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                version =  info.versionName;
            }
        }
        catch(PackageManager.NameNotFoundException ex)
        {
            Logger(String.format("GetVersionName false:%s",ex.toString()));
        }
        return version;

    }
    /**
     * Builds JSON such as {"versionCode":"42","versionName":"1.0.3"} with string values. Passing a
     * null versionName to put removes that key from the result.
     */
    public static String GetJavaVersion()
    {
        JSONObject jo =null;
        try
        {
            jo =new JSONObject();
            String versioncode=  GetVersionCode();
            String versionname=   GetVersionName();
            jo.put("versionCode",versioncode);
            jo.put("versionName",versionname);
        }
        catch (Exception ex)
        {
            Logger(String.format("GetJavaVersion false:%s",ex.toString()));
            return  "";
        }
        return  jo.toString();
    }


    /**
     * Returns "" while MainActivity.mContext is null. Otherwise it returns the result of
     * MainActivity.mMainActivity.GetAttach().
     */
    public  static String GetAttach(){
        if(MainActivity.mContext!=null){
            return  MainActivity.mMainActivity.GetAttach();
        }
        return "";
    }
}
