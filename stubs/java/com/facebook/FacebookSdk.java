package com.facebook;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK's set-up calls (ad attribution and app events are not rebuilt
 * here): the settings are kept and logged; nothing is sent.
 */
public final class FacebookSdk {
    private static boolean autoInitEnabled;
    private static boolean debugEnabled;

    private FacebookSdk() {
    }

    public static void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        Log.i("FacebookSdk", "auto init " + enabled);
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        Log.i("FacebookSdk", "logging " + behavior);
    }
}
