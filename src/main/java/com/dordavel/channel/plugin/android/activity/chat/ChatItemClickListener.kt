/*
 * Dispatches an item click by id, casting target and data to the pair of types each branch
 * expects. Ids 0 to 2 forward to static handlers. Any other id reports the tapped action card's
 * position to the adapter's listener.
 */
package com.dordavel.channel.plugin.android.activity.chat

import app.ui.list.ActionCardAdapter
import android.view.View
import callbacks.Callback1
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnMessageActionListener
import com.dordavel.channel.plugin.android.activity.chat.model.SendItem
import com.dordavel.channel.plugin.android.activity.chat.viewholder.UserMessageHolder
import io.channel.plugin.android.view.form.bottom_sheet_form.FormBottomSheetHolder

class ChatItemClickListener(
  val id: Int,
  val target: Any,
  val data: Any
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (id) {
      0 -> ChatActivity.u(target as ChatActivity, data as SendItem, v)
      1 -> UserMessageHolder.d(target as UserMessageHolder, data as OnMessageActionListener, v)
      2 -> FormBottomSheetHolder.a(target as FormBottomSheetHolder, data as Callback1, v)
      else -> {
        val adapter = target as ActionCardAdapter
        val holder = data as ActionCardAdapter.ActionCardHolder
        // Unlike the fallback in ActionCardClickListener, this branch does no subscription check
        // and no flip. It only passes the holder's current position to onContentClick.
        val adapterPosition = holder.adapterPosition
        adapter.listener.onContentClick(adapterPosition)
      }
    }
  }
}
