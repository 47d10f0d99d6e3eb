// Stand-in for the Facebook SDK's share models (not served): pictures.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(List<SharePhoto> photos) {
        mPhotos = photos;
    }

    @Override
    public ArrayList<String> describe() {
        return describeAll(mPhotos);
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
