/*
 * One click-listener class serves three screens, chosen by an int mode fixed at construction. On
 * each click the stored target and payload are cast to the types that mode expects and handed,
 * with the clicked view, to a static handler.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import android.view.View;

import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView;
import io.channel.plugin.android.presentation.feature.popup.view.FullScreenPopupView;

import popup.PopupItem;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    public MultiTargetClickListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    // Forwards the click to the handler selected by mode.
    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object payload = this.payload;
        Object target = this.target;
        switch (mode) {
            case 0:
                // Modes 0 and 1 both need a String payload but cast the target to different
                // classes.
                ChatActivity.handleTextClick((ChatActivity) target, (String) payload, view);
                return;
            case 1:
                ChatsScreenView.handleTextClick((ChatsScreenView) target, (String) payload, view);
                return;
            // Every mode other than 0 and 1 lands here, so a mismatched target or payload throws
            // ClassCastException when clicked.
            default:
                FullScreenPopupView.handlePopupItemClick((FullScreenPopupView) target, (PopupItem) payload, view);
                return;
        }
    }
}
