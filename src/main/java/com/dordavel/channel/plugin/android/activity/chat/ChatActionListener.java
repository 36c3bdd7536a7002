/*
 * Routes two kinds of callback to one ChatActivity: an Rx Action1 value is cast to Integer and
 * passed to handleActionValue, and a bottom-sheet icon-button click goes to
 * handleActionButtonClick.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener;
import com.dordavel.rx.functions.Action1;

public final class ChatActionListener implements OnIconButtonClickListener, Action1 {
    public final ChatActivity activity;

    public ChatActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object o) {
        // A value that is not an Integer throws ClassCastException here.
        ChatActivity.handleActionValue(activity, (Integer) o);
    }

    @Override
    public final void onButtonClick() {
        ChatActivity.handleActionButtonClick(activity);
    }
}
