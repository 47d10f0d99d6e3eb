// Stand-in for Firebase Auth (not served).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";
}
