package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play services' side of Firebase Cloud Messaging (no push server reaches this
 * machine): it hands a message from the app's server, or a new token, to the service the app declares
 * for com.google.firebase.MESSAGING_EVENT, by starting that service with the message's intent.
 */
public final class PlayServicesPush {
    private PlayServicesPush() {
    }

    /** Delivers a data message (its key/value payload) to the app's messaging service. */
    public static Intent send(Context context, Map<String, String> data) {
        Intent intent = serviceIntent(context, FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("from", "fenlenix-server")
                .putExtra("google.message_id", "0:" + UUID.randomUUID())
                .putExtra("message_type", "gcm");
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        context.startService(intent);
        return intent;
    }

    /** The device gets a new push token: FirebaseMessaging hands it out from now on, and the app's service is told. */
    public static Intent newToken(Context context) {
        String token = FirebaseMessaging.getInstance().renewToken();
        Intent intent = serviceIntent(context, FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token);
        context.startService(intent);
        return intent;
    }

    private static Intent serviceIntent(Context context, String action) {
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        if (found.isEmpty()) throw new IllegalStateException("no service declared for com.google.firebase.MESSAGING_EVENT");
        return new Intent(action).setClassName(context.getPackageName(), found.get(0).serviceInfo.name);
    }
}
