/*
 * Routes two kinds of callback to one ChatActivity: an Rx Action1 value is cast to an
 * android.util.Pair and passed to handleResultPair, and a bottom-sheet icon-button click goes to
 * handleResultButtonClick.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import android.util.Pair;

import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener;
import com.dordavel.rx.functions.Action1;

public final class ChatResultListener implements OnIconButtonClickListener, Action1 {
    public final ChatActivity activity;

    public ChatResultListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object o) {
        // The raw Pair cast checks only the outer type, so the element types are never checked
        // here.
        ChatActivity.handleResultPair(activity, (Pair) o);
    }

    @Override
    public final void onButtonClick() {
        ChatActivity.handleResultButtonClick(activity);
    }
}
