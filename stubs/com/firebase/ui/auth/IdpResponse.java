// Stand-in for FirebaseUI Auth (not served): what the sign-in screens hand back in their result
// Intent: the provider that signed in, or an error code and message.
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.auth.UserInfo;

public class IdpResponse {
    public static final String EXTRA_PROVIDER = "idp_provider";
    public static final String EXTRA_ERROR_CODE = "idp_error_code";
    public static final String EXTRA_ERROR_MESSAGE = "idp_error_message";

    private final String mProviderId;
    private final FirebaseUiException mError;

    private IdpResponse(String providerId, FirebaseUiException error) {
        mProviderId = providerId;
        mError = error;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !(data.hasExtra(EXTRA_PROVIDER) || data.hasExtra(EXTRA_ERROR_CODE))) {
            return null;
        }
        FirebaseUiException error = data.hasExtra(EXTRA_ERROR_CODE)
                ? new FirebaseUiException(data.getIntExtra(EXTRA_ERROR_CODE, 0), data.getStringExtra(EXTRA_ERROR_MESSAGE))
                : null;
        return new IdpResponse(data.getStringExtra(EXTRA_PROVIDER), error);
    }

    public FirebaseUiException getError() {
        return mError;
    }

    /**
     * This user answers only getProviderId; the real response's user also carries the provider's
     * email, name and photo.
     */
    public UserInfo getUser() {
        if (mProviderId == null) {
            return null;
        }
        return new UserInfo() {
            @Override
            public String getProviderId() {
                return mProviderId;
            }
        };
    }
}
