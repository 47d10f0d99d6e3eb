// Stand-in for the Facebook SDK's share models (not served): a picture, as a bitmap or a URI.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public final class SharePhoto extends ShareMedia {
    private final Bitmap mBitmap;
    private final Uri mImageUrl;

    private SharePhoto(Builder builder) {
        mBitmap = builder.bitmap;
        mImageUrl = builder.imageUrl;
    }

    @Override
    String describe() {
        return mBitmap != null ? "photo:" + mBitmap.getWidth() + "x" + mBitmap.getHeight() : "photo:" + mImageUrl;
    }

    public static final class Builder {
        private Bitmap bitmap;
        private Uri imageUrl;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
