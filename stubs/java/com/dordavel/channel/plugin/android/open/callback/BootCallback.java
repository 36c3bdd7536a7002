package com.dordavel.channel.plugin.android.open.callback;

import com.dordavel.channel.plugin.android.open.enumerate.BootStatus;
import com.dordavel.channel.plugin.android.open.model.User;

/** Stand-in for the chat SDK's boot callback. */
public interface BootCallback {
    void onComplete(BootStatus status, User user);
}
