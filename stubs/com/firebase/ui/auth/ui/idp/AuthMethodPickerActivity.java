// Stand-in for FirebaseUI Auth's method picker (not served): it shows the app's layout in the
// app's theme; a click on an offered provider's button signs in a user of that provider and
// finishes with RESULT_OK. Buttons of providers not offered are hidden. Finishing any other way
// gives RESULT_CANCELED.
package com.firebase.ui.auth.ui.idp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import java.util.List;

public class AuthMethodPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(AuthUI.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(intent.getIntExtra(AuthUI.EXTRA_LAYOUT, 0));
        List<String> providers = intent.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        bind(intent.getIntExtra(AuthUI.EXTRA_GOOGLE_BUTTON, 0), GoogleAuthProvider.PROVIDER_ID, providers);
        bind(intent.getIntExtra(AuthUI.EXTRA_FACEBOOK_BUTTON, 0), FacebookAuthProvider.PROVIDER_ID, providers);
    }

    private void bind(int buttonId, final String providerId, List<String> providers) {
        View button = buttonId == 0 ? null : findViewById(buttonId);
        if (button == null) {
            return;
        }
        if (providers == null || !providers.contains(providerId)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean upgrade = getIntent().getBooleanExtra(AuthUI.EXTRA_UPGRADE, false);
                FirebaseAuth.getInstance().signInWithProvider(providerId, upgrade);
                setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_PROVIDER, providerId));
                finish();
            }
        });
    }
}
