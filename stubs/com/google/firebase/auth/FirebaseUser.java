// Stand-in for Firebase Auth (not served): a user kept in memory. An anonymous user has no
// provider; a provider's user carries that provider's record and a name, email and photo made
// from its uid.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {
    private final String mUid;
    private String mProviderId;
    private final List<UserInfo> mProviderData = new ArrayList<>();

    FirebaseUser(String uid) {
        mUid = uid;
    }

    /** Links the provider to this user, which is then no longer anonymous. */
    void link(final String providerId) {
        mProviderId = providerId;
        mProviderData.clear();
        mProviderData.add(new UserInfo() {
            @Override
            public String getProviderId() {
                return providerId;
            }
        });
    }

    public String getUid() {
        return mUid;
    }

    public boolean isAnonymous() {
        return mProviderId == null;
    }

    public String getDisplayName() {
        return mProviderId == null ? null : mProviderId + " user " + mUid.substring(0, 6);
    }

    public String getEmail() {
        return mProviderId == null ? null : mUid.substring(0, 6) + "@" + mProviderId;
    }

    public String getPhoneNumber() {
        return null;
    }

    public Uri getPhotoUrl() {
        return mProviderId == null ? null : Uri.parse("https://" + mProviderId + "/photo/" + mUid + ".png");
    }

    /**
     * Firebase also lists a "firebase" entry here; this stub lists only the linked provider.
     */
    public List<? extends UserInfo> getProviderData() {
        return mProviderData;
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + mUid + ", " + (mProviderId == null ? "anonymous" : mProviderId) + "}";
    }
}
