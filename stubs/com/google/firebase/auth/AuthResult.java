// Stand-in for Firebase Auth (not served): the outcome of a sign-in.
package com.google.firebase.auth;

public class AuthResult {
    private final FirebaseUser mUser;

    public AuthResult(FirebaseUser user) {
        mUser = user;
    }

    public FirebaseUser getUser() {
        return mUser;
    }
}
