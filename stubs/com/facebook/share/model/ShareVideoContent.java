// Stand-in for the Facebook SDK's share models (not served): one video.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;

public final class ShareVideoContent extends ShareContent {
    private final ShareVideo mVideo;

    private ShareVideoContent(ShareVideo video) {
        mVideo = video;
    }

    @Override
    public ArrayList<String> describe() {
        return describeAll(Collections.singletonList(mVideo));
    }

    public static final class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(video);
        }
    }
}
