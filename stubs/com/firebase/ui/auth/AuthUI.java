// Stand-in for FirebaseUI Auth (not served): builds the Intent for its sign-in screens
// (KickoffActivity, then AuthMethodPickerActivity) and signs the user out of the Firebase Auth
// stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {
    public static final String EXTRA_LAYOUT = "auth_layout";
    public static final String EXTRA_GOOGLE_BUTTON = "auth_google_button";
    public static final String EXTRA_FACEBOOK_BUTTON = "auth_facebook_button";
    public static final String EXTRA_PROVIDERS = "auth_providers";
    public static final String EXTRA_THEME = "auth_theme";
    public static final String EXTRA_UPGRADE = "auth_anonymous_upgrade";

    private static final AuthUI sInstance = new AuthUI();

    public static AuthUI getInstance() {
        return sInstance;
    }

    /**
     * Only Firebase Auth is signed out, and the Task is already finished; the real signOut also
     * leaves Google and Facebook sign-in and completes later.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return new Task<>(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig(GoogleAuthProvider.PROVIDER_ID);
            }
        }

        public static class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig(FacebookAuthProvider.PROVIDER_ID);
            }
        }
    }

    public class SignInIntentBuilder {
        private boolean mUpgrade;
        private AuthMethodPickerLayout mLayout;
        private List<IdpConfig> mProviders = new ArrayList<>();
        private int mTheme;

        public SignInIntentBuilder enableAnonymousUsersAutoUpgrade() {
            mUpgrade = true;
            return this;
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(AuthMethodPickerLayout layout) {
            mLayout = layout;
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            mProviders = providers;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            mTheme = theme;
            return this;
        }

        public Intent build() {
            ArrayList<String> providers = new ArrayList<>();
            for (IdpConfig config : mProviders) {
                providers.add(config.providerId);
            }
            // Without setAuthMethodPickerLayout, mLayout is null and this throws
            // NullPointerException, while the real builder shows its own picker; an empty provider
            // list stays empty, where the real one uses email sign-in.
            return new Intent()
                    .setClassName(application().getPackageName(), KickoffActivity.class.getName())
                    .putExtra(EXTRA_LAYOUT, mLayout.layoutId)
                    .putExtra(EXTRA_GOOGLE_BUTTON, mLayout.googleButtonId)
                    .putExtra(EXTRA_FACEBOOK_BUTTON, mLayout.facebookButtonId)
                    .putStringArrayListExtra(EXTRA_PROVIDERS, providers)
                    .putExtra(EXTRA_THEME, mTheme)
                    .putExtra(EXTRA_UPGRADE, mUpgrade);
        }
    }

    /** The running application, which the real library takes from its Firebase app. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
