package com.google.android.gms.auth.api.identity;

import android.app.Activity;

/**
 * Stand-in for Google Identity sign-in (play-services-auth, not served here): the entry point the
 * Google sign-in action asks for its client.
 */
public final class Identity {
    private Identity() {}

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(activity);
    }
}
