/*
 * Dispatches a click to one of three handlers chosen by id, casting target and data to the types
 * that branch expects. Ids 0 and 1 forward to static handlers. Any other id treats target as an
 * ActionCardAdapter and data as one of its holders, then either reports locked content or flips
 * the card open.
 */
package com.dordavel.channel.plugin.android.activity.base.navigation

import app.ui.list.ActionCardAdapter
import analytics.Analytics
import android.view.View
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnAttachmentUploadContentActionListener
import com.dordavel.channel.plugin.android.activity.chat.viewholder.UploadStateHolder

class ActionCardClickListener(
  val id: Int,
  val target: Any,
  val data: Any
) : View.OnClickListener {

  override fun onClick(v: View) {
    when (id) {
      0 -> GlobalNavigation.g(target as GlobalNavigation, data as GlobalNavigation.Button, v)
      1 -> UploadStateHolder.c(target as UploadStateHolder, data as OnAttachmentUploadContentActionListener, v)
      else -> {
        val adapter = target as ActionCardAdapter
        val holder = data as ActionCardAdapter.ActionCardHolder
        val adapterPosition = holder.adapterPosition
        val actions = adapter.actions
        val action = actions[adapterPosition]
        // A card opens only when the adapter is subscribed or the action's paid field is exactly
        // "free". For example, an unsubscribed user tapping an action whose paid value is anything
        // else gets onLockedContentClick and no flip.
        if (!adapter.isSubscribed && action.paid != "free") {
          adapter.listener.onLockedContentClick()
        } else {
          Analytics.logEvent("ActioncardContentsEnter")
          // The flip flag is set on the action in the adapter's list before the holder's views are
          // swapped.
          actions[holder.adapterPosition].flip = true
          holder.flipCard(holder.backView, holder.frontView)
        }
      }
    }
  }
}
