// Stand-in for the Facebook SDK's share models (not served): a video on the device.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo extends ShareMedia {
    private final Uri mLocalUrl;

    private ShareVideo(Uri localUrl) {
        mLocalUrl = localUrl;
    }

    @Override
    String describe() {
        return "video:" + mLocalUrl;
    }

    public static final class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(localUrl);
        }
    }
}
