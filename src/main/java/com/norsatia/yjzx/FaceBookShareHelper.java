/*
 * Shares links, images, videos and user-picked local media through the Facebook share dialog,
 * using static methods that all delegate to one shared instance. Init must run first, since it
 * sets the activity, dialog and callback manager that the other methods use. Each share call
 * builds a ShareContent and passes it to Share, which shows the dialog only if it can show that
 * content type. ShareFile instead opens the system picker. The host activity must forward its
 * results to OnActivityResult, which builds media content from the picked URIs and shares it with
 * the callback saved before the picker opened.
 */
package com.norsatia.yjzx;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;

public class FaceBookShareHelper {
    /**
     * Created eagerly with the class, and the static entry points reach all state through it, so
     * the state is process-wide.
     */
    private static FaceBookShareHelper mInstance = new FaceBookShareHelper();
    /**
     * Request code of the media picker; mOnActivityResult acts on picked files only when a result
     * carries this code.
     */
    private static int SHARE_FILE_CODE = 1008;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    /**
     * Held weakly so the helper does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Keeps the ShareFile callback across the picker round trip, since the picked files arrive
     * later in mOnActivityResult; a second ShareFile before that result replaces it.
     */
    private FacebookCallback<Sharer.Result> mFacebookCallback;

    public static void Init(Activity activity) {
        mInstance.mInit(activity);
    }

    private void mInit(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
        // Receives every forwarded activity result and hands share-dialog outcomes to the
        // callbacks registered in Share.
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(mActivityRef.get());
        ToolActivity.Logger("facebook分享初始化");
    }

    public static void ShareURL(String url, FacebookCallback<Sharer.Result> facebookCallback) {
        mInstance.mShareURL(url, facebookCallback);
    }

    public static void ShareImage(String imagePath, FacebookCallback<Sharer.Result> facebookCallback) {
        mInstance.mShareImage(imagePath, facebookCallback);
    }

    public static void ShareVedio(String videoPath, FacebookCallback<Sharer.Result> facebookCallback) {
        mInstance.mShareVedio(videoPath, facebookCallback);
    }

    public static void ShareFile(FacebookCallback<Sharer.Result> facebookCallback) {
        // Passing null to Share is what selects the picker path instead of showing a dialog.
        mInstance.Share(null, facebookCallback);
    }

    public static void ShareURLImage(String imageUrl, FacebookCallback<Sharer.Result> facebookCallback) {
        mInstance.mShareURLImage(imageUrl, facebookCallback);
    }

    private void mShareURL(String url, FacebookCallback<Sharer.Result> facebookCallback) {
        // A null or empty URL is logged and dropped, and the callback is not called, as with each
        // early return below.
        if (url == null || url.equals("")) {
            ToolActivity.LoggerErr("网址不能为空");
            return;
        }
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        Share(shareLinkContent, facebookCallback);
    }

    private void mShareImage(String imagePath, FacebookCallback<Sharer.Result> facebookCallback) {
        // A null bitmap ends the share before any dialog is built.
        Bitmap bitmap = PathHelper.GetBitMap(mActivityRef.get(), imagePath);
        if (bitmap == null) {
            ToolActivity.LoggerErr("没有找到图片:" + imagePath);
            return;
        } else {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            Share(content, facebookCallback);
        }
    }

    private void mShareVedio(String videoPath, FacebookCallback<Sharer.Result> facebookCallback) {
        // The path is resolved through the main activity's context rather than the stored activity
        // reference.
        Uri uri = PathHelper.GetMediaUriFromPath(MainActivity.mContext, videoPath);
        if (uri == null || uri.equals("")) {
            ToolActivity.LoggerErr("没有找到多媒体:" + videoPath);
            return;
        }
        ShareVideo video = new ShareVideo.Builder()
                .setLocalUrl(uri)
                .build();
        ShareVideoContent content = new ShareVideoContent.Builder().setVideo(video).build();
        Share(content, facebookCallback);
    }

    private void mShareURLImage(String imageUrl, FacebookCallback<Sharer.Result> facebookCallback) {
        // Same flow as mShareImage, except the bitmap is obtained from a URL through PathHelper.
        Bitmap bitmap = PathHelper.GetBitMapByUrl(mActivityRef.get(), imageUrl);
        if (bitmap == null) {
            ToolActivity.LoggerErr("没有找到图片:" + imageUrl);
            return;
        } else {
            SharePhoto photo = new SharePhoto.Builder()
                    .setBitmap(bitmap)
                    .build();
            SharePhotoContent shareMediaContent = new SharePhotoContent.Builder()
                    .addPhoto(photo)
                    .build();
            Share(shareMediaContent, facebookCallback);
        }
    }

    private void Share(ShareContent content, FacebookCallback<Sharer.Result> facebookCallback) {
        if (content == null) {
            mFacebookCallback = facebookCallback;
            ShareLocalFile();
        } else if (ShareDialog.canShow(content.getClass())) {
            // The callback is tied to the shared callback manager, so it fires only once the
            // activity forwards results through OnActivityResult.
            mShareDialog.registerCallback(mCallbackManager, facebookCallback);
            mShareDialog.show(content);
        }
    }

    private void ShareLocalFile() {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // The base type is images, but EXTRA_MIME_TYPES widens the choice to images and videos;
        // EXTRA_LOCAL_ONLY limits it to on-device data, and EXTRA_ALLOW_MULTIPLE lets several
        // items come back in ClipData.
        fileIntent.setType("image/*");
        fileIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        String[] types = {"image/*", "video/*"};
        fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        // Needs Init to have run and the activity to still be alive, otherwise this dereference
        // throws.
        mActivityRef.get().startActivityForResult(Intent.createChooser(fileIntent, null), SHARE_FILE_CODE);
    }

    private void ShareLocalFile(Uri[] uri, FacebookCallback<Sharer.Result> facebookCallback) {
        ShareMediaContent.Builder shareMediaContentBuilder = new ShareMediaContent.Builder();
        // Each URI is classified on its own, so an unrecognised one is skipped while the rest are
        // still added.
        for (Uri value : uri) {
            AddUrl(shareMediaContentBuilder, value);
        }
        ShareMediaContent shareMediaContent = shareMediaContentBuilder.build();
        Share(shareMediaContent, facebookCallback);
    }

    private void AddUrl(ShareMediaContent.Builder shareMediaContentBuilder, Uri value) {
        // The type comes from the extension in the URI text, e.g. ".../clip.mp4" gives "mp4", then
        // "video/mp4", and becomes a ShareVideo; a URI with no extension gives no MIME type and is
        // only logged.
        String mediaType = MimeTypeMap.getFileExtensionFromUrl(value.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mediaType);
        if (type == null) {
            ToolActivity.LoggerErr("choose media type failed");
        } else if (type.contains("video")) {
            ShareVideo video = new ShareVideo.Builder().setLocalUrl(value).build();
            shareMediaContentBuilder.addMedium(video);
        } else if (type.contains("image")) {
            SharePhoto image = new SharePhoto.Builder().setImageUrl(value).build();
            shareMediaContentBuilder.addMedium(image);
        } else {
            ToolActivity.LoggerErr("choose media type failed: " + type);
        }
    }

    public static void OnActivityResult(int requestCode, int resultCode, Intent data) {
        mInstance.mOnActivityResult(requestCode, resultCode, data);
    }

    private void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the callback manager first, so share-dialog outcomes reach their
        // callbacks whatever the request code.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE_FILE_CODE) {
            // A cancelled picker returns no data, or data that is not to be shared
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            ClipData clipData = data.getClipData();
            // Several picks arrive in ClipData, while a single pick may come only through getData,
            // so ClipData is checked first.
            if (clipData != null && clipData.getItemCount() > 0) {
                Uri[] uris = new Uri[clipData.getItemCount()];
                for (int i = 0; i < uris.length; i++) {
                    uris[i] = clipData.getItemAt(i).getUri();
                }
                ShareLocalFile(uris, mFacebookCallback);
            } else if (data.getData() != null) {
                ShareLocalFile(new Uri[]{data.getData()}, mFacebookCallback);
            }
        }
    }
}
