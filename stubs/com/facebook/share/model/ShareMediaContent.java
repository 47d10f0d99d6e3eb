// Stand-in for the Facebook SDK's share models (not served): photos and videos together.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    private final List<ShareMedia> mMedia;

    private ShareMediaContent(List<ShareMedia> media) {
        mMedia = media;
    }

    @Override
    public ArrayList<String> describe() {
        return describeAll(mMedia);
    }

    public static final class Builder {
        private final List<ShareMedia> media = new ArrayList<>();

        public Builder addMedium(ShareMedia medium) {
            media.add(medium);
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(media);
        }
    }
}
