package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not served here): what the app reports goes to the device log.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public void setUserId(String id) {
        Log.i("Crashlytics", "user " + id);
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal", throwable);
    }
}
