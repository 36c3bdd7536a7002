package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dordavel.channel.plugin.android.open.callback.BootCallback;
import com.dordavel.channel.plugin.android.open.config.BootConfig;
import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;

import java.util.Map;

/**
 * Stand-in for the chat SDK's entry point (the support chat service is not rebuilt here): it boots
 * without a server, keeps no messages, and a messenger request opens the stand-in messenger screen.
 */
public final class ChannelIO {
    private static Context appContext;
    private static User user;
    private static String pushToken;

    private ChannelIO() {
    }

    public static void initialize(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The chat boots for an anonymous member; the callback gets SUCCESS at once. */
    public static void boot(BootConfig config, BootCallback callback) {
        user = new User(config.getPluginKey(), null);
        if (callback != null) callback.onComplete(BootStatus.SUCCESS, user);
    }

    public static boolean hasStoredPushNotification(Activity activity) {
        return false;
    }

    public static void openStoredPushNotification(Activity activity) {
    }

    public static void showMessenger(Activity activity) {
        Log.i("ChannelIO", "support chat requested from " + activity.getClass().getSimpleName());
        activity.startActivity(new Intent(activity, MessengerActivity.class));
    }

    public static boolean isChannelPushNotification(Map<String, String> data) {
        return data != null && "channel".equals(data.get("provider"));
    }

    public static void receivePushNotification(Context context, Map<String, String> data) {
        Log.i("ChannelIO", "chat push " + data);
    }

    public static void initPushToken(String token) {
        pushToken = token;
    }
}
