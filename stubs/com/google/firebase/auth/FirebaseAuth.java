// Stand-in for Firebase Auth (not served): the signed-in user is kept in memory for the process,
// and each new user gets a new random uid. No server is asked.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();
    private FirebaseUser mCurrentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /** Keeps the anonymous user already signed in, or signs in a new one. */
    public synchronized Task<AuthResult> signInAnonymously() {
        if (mCurrentUser == null || !mCurrentUser.isAnonymous()) {
            mCurrentUser = new FirebaseUser(newUid());
        }
        Log.i("FirebaseAuth", "signInAnonymously " + mCurrentUser);
        return new Task<>(null);
    }

    /**
     * Signs in a user of the provider. With upgrade, a signed-in anonymous user is linked to the
     * provider and keeps its uid.
     */
    public synchronized FirebaseUser signInWithProvider(String providerId, boolean upgrade) {
        if (!upgrade || mCurrentUser == null || !mCurrentUser.isAnonymous()) {
            mCurrentUser = new FirebaseUser(newUid());
        }
        mCurrentUser.link(providerId);
        Log.i("FirebaseAuth", "signIn " + mCurrentUser);
        return mCurrentUser;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized void signOut() {
        Log.i("FirebaseAuth", "signOut " + mCurrentUser);
        mCurrentUser = null;
    }
}
