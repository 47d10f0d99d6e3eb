// Stand-in for the Facebook SDK's share models (not served): one photo or video.
package com.facebook.share.model;

public abstract class ShareMedia {
    abstract String describe();
}
