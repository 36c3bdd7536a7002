/*
 * One click-listener class serves three unrelated screens, chosen by an int mode fixed at
 * construction. The target object and payload are stored untyped and cast on each click to the
 * types that mode expects, then passed with the clicked view to a static handler on the target's
 * class.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import android.view.View;

import com.dordavel.channel.plugin.android.activity.chat.model.SendItem;
import com.dordavel.channel.plugin.android.databinding.ChViewMobileNumberInputBinding;

import io.channel.plugin.android.feature.chat.command.auto_complete.AutoCompleteOverlayAdapter;
import io.channel.plugin.android.feature.chat.command.auto_complete.AutoCompleteOverlayItemViewHolder;
import io.channel.plugin.android.view.form.custom.ChMobileNumberInput;

public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * 0 selects the chat send-item handler and 1 the auto-complete overlay handler. Any other
     * value selects the mobile-number input handler.
     */
    public final int mode;
    public final Object target;
    public final Object payload;

    public DispatchingClickListener(int mode, Object target, Object payload) {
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
                ChatActivity.handleSendItemClick((ChatActivity) target, (SendItem) payload, view);
                return;
            case 1:
                AutoCompleteOverlayAdapter.handleItemClick((AutoCompleteOverlayAdapter) target, (AutoCompleteOverlayItemViewHolder) payload, view);
                return;
            // This branch takes every mode except 0 and 1, so the mode, target and payload must be
            // built together; a mismatch throws ClassCastException on the first click.
            default:
                ChMobileNumberInput.handleClick((ChMobileNumberInput) target, (ChViewMobileNumberInputBinding) payload, view);
                return;
        }
    }
}
