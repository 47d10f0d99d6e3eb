// Stand-in for the Facebook SDK's share dialog (not served): show() starts the Facebook app's
// share for a result, with the content in the Intent; the app's answer (a post id, an error
// message, or a cancel) comes back through the activity's result and the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public final class ShareDialog {
    public static final int REQUEST_CODE = 4207;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String EXTRA_CONTENT = "share_content";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error_message";

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * True for these four types whatever is installed; the real SDK checks what the device can
     * show.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class
                || contentType == ShareVideoContent.class || contentType == ShareMediaContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).register(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(EXTRA_ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra(EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(FACEBOOK_PACKAGE)
                .putStringArrayListExtra(EXTRA_CONTENT, content.describe());
        // With no Facebook app installed this throws ActivityNotFoundException, where the real
        // dialog can fall back to a web dialog.
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
