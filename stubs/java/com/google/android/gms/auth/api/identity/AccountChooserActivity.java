package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for Google's account chooser (part of Google Play services, not served here): picks
 * this device's account (an id made once per install) and answers with an ID token for it and the
 * asked server client id. The account server stand-in accepts any non-empty token and keeps one
 * user per token. Declared in the app's manifest.
 */
public class AccountChooserActivity extends Activity {
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_ID_TOKEN = "googleIdToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("google_identity_stand_in", MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = UUID.randomUUID().toString();
            prefs.edit().putString("account", account).apply();
        }
        String audience = getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, "google." + audience + "." + account));
        finish();
    }
}
