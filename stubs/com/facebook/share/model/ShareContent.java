// Stand-in for the Facebook SDK's share models (not served): content that the share dialog hands
// to the Facebook app, described one item a line.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareContent {
    public abstract ArrayList<String> describe();

    static ArrayList<String> describeAll(List<? extends ShareMedia> media) {
        ArrayList<String> items = new ArrayList<>();
        for (ShareMedia medium : media) {
            items.add(medium.describe());
        }
        return items;
    }
}
