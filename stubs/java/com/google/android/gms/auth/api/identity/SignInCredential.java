package com.google.android.gms.auth.api.identity;

/**
 * Stand-in for play-services-auth's SignInCredential (not served here): the ID token of the
 * account chosen in AccountChooserActivity.
 */
public final class SignInCredential {
    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
