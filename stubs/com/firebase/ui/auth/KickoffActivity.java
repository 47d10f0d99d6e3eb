// Stand-in for FirebaseUI Auth's first sign-in screen (not served): it opens the method picker and
// hands the picker's result back as its own.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;

public class KickoffActivity extends Activity {
    static final int RC_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(getIntent()).setClass(this, AuthMethodPickerActivity.class), RC_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PICKER) {
            setResult(resultCode, data);
            finish();
        }
    }
}
