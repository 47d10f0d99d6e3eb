// Stand-in for the Facebook SDK's share models (not served): a link.
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;

public final class ShareLinkContent extends ShareContent {
    private final Uri mContentUrl;

    private ShareLinkContent(Uri contentUrl) {
        mContentUrl = contentUrl;
    }

    @Override
    public ArrayList<String> describe() {
        ArrayList<String> items = new ArrayList<>();
        items.add("link:" + mContentUrl);
        return items;
    }

    public static final class Builder {
        private Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl);
        }
    }
}
