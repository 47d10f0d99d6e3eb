// Stand-in for the Facebook SDK's share models (not served): content that the share dialog hands
// to the Facebook app, described one item a line.
package com.facebook.share.model;

import java.util.ArrayList;

public abstract class ShareContent {
    public abstract ArrayList<String> describe();
}
