package com.norsatia.yjzx;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片路径帮助类
 */
public class PathHelper {

  /**
   * 获取 data 目录的路径
   * @return  data file
   */
  public static File GetDataDirectory() {
    return Environment.getDataDirectory();
  }

  /**
   * 获取下载缓存 cache 目录的路径
   * @return  cache file
   */
  public static File GetDownloadCacheDirectory() {
    return Environment.getDownloadCacheDirectory();
  }

  /**
   * 获取 Android 系统根目录的路径
   * @return  root file
   */
  public static File GetRootDirectory() {
    return Environment.getRootDirectory();
  }

  /**
   * 获取 外部存储 sd卡 目录的路径（android 存储卡）
   * @param type 类型
   * @return  type file
   */
  public static File GetExternalStorage(String type) {
    return Environment.getExternalStoragePublicDirectory(type);
  }

  /**
   * 获取系统路径中的文件的Uri
   * @param imagePath 图片路径
   * @return  图片URI
   */
  public static Uri GetImageURI(String imagePath) {
    File file = new File(imagePath);
    // Returns null for a missing file; GetBitMap then passes that null to openInputStream, which
    // lands in its catch.
    if(file.exists()) {
      return Uri.fromFile(file);
    }

	  return null;
  }

  public static Uri GetMediaUriFromPath(Context context, String path) {
    // path must be non-null; "" yields null without a query.
    if(path.equals(""))
      return null;

    Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    // Matches by file name only (text after the last '/'), so videos that share a name in
    // different folders resolve to the first hit.
    Cursor cursor = context.getContentResolver().query(mediaUri, null,MediaStore.Video.Media.DISPLAY_NAME + "= ?", new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
    Uri uri = null;
    // query can return null, which would throw here.
    if (cursor.moveToFirst()){
      uri = ContentUris.withAppendedId(mediaUri,cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
    }
    cursor.close();

    return uri;
  }

	/**
	 * 获取Bitmap
	 * @param imagePath 图片路径
	 * @return  图片Bitmap
	 */
	public static Bitmap GetBitMap(Context context, String imagePath) {
		if(imagePath == null || imagePath.equals("")) return null;

		try {
			Uri imageURI = GetImageURI(imagePath);

			InputStream inputStream = context.getContentResolver().openInputStream(imageURI);

			Bitmap bmp = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bmp;
		} catch (Exception e) {
			ToolActivity.LoggerErr(String.format("GetBitMap 路径：%s  异常!", imagePath) + e.toString());
		}
		return null;
	}

	public static Bitmap GetBitMapByUrl(Context context, String urlpath) {
		try {
			String url = urlpath.replace("\\/","/");
			ToolActivity.Logger(String.format("urlpath replace:%s", url));
			URL imageUrl = new URL(url);
			URLConnection conn = imageUrl.openConnection();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			// Decode failure gives null rather than an exception; only IOException is caught, not
			// malformed input.
			Bitmap bmp = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			return bmp;
		} catch (IOException e) {
			ToolActivity.LoggerErr("GetBitMapByUrl 失败：" + e.toString());
			return null;
		}
	}
}
