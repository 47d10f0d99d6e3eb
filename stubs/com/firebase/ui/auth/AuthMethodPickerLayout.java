// Stand-in for FirebaseUI Auth (not served): the app's own layout for the sign-in picker and the
// ids of its provider buttons.
package com.firebase.ui.auth;

public class AuthMethodPickerLayout {
    final int layoutId;
    final int googleButtonId;
    final int facebookButtonId;

    private AuthMethodPickerLayout(Builder builder) {
        layoutId = builder.layoutId;
        googleButtonId = builder.googleButtonId;
        facebookButtonId = builder.facebookButtonId;
    }

    public static class Builder {
        private final int layoutId;
        private int googleButtonId;
        private int facebookButtonId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setGoogleButtonId(int id) {
            googleButtonId = id;
            return this;
        }

        public Builder setFacebookButtonId(int id) {
            facebookButtonId = id;
            return this;
        }

        public AuthMethodPickerLayout build() {
            return new AuthMethodPickerLayout(this);
        }
    }
}
