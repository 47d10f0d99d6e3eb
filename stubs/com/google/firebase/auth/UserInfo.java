// Stand-in for Firebase Auth (not served): one identity provider's record of a user.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}
