package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's client (not usable here: a token comes from Google Play
 * services on a device): the device's push token is made once per process and handed out, until
 * PlayServicesPush gives the device a new one.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token = "fcm-" + UUID.randomUUID();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        return Tasks.forResult(token);
    }

    synchronized String renewToken() {
        token = "fcm-" + UUID.randomUUID();
        return token;
    }
}
