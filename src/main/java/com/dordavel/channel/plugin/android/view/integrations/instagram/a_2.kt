/*
 * Routes a view click by kind: kinds 0 and 1 pass both constructor arguments and the clicked view
 * to static handlers, and any other kind treats them as a feed carousel adapter and its view
 * holder, then opens the tapped item or asks for the paywall.
 */
package com.dordavel.channel.plugin.android.view.integrations.instagram

import android.view.View
import app.ui.list.FeedCarouselAdapter
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramData
import io.channel.plugin.android.presentation.common.message.model.BaseMessageContentItem
import io.channel.plugin.android.presentation.common.message.view.ChatView

// Shared click listener; [a] selects which handler receives the click.
class a_2(
    @JvmField val a: Int,
    @JvmField val b_4: Any,
    @JvmField val c: Any,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            0 -> {
                InstagramPreviewItemView.a(b_4 as OnInstagramThumbnailClickListener, c as InstagramData, v)
            }
            1 -> {
                ChatView.a(b_4 as BaseMessageContentItem, c as ChatView, v)
            }
            else -> {
                val adapter = b_4 as FeedCarouselAdapter
                val holder = c as FeedCarouselAdapter.FeedViewHolder

                // The position is read when the click happens, so it reflects where the holder
                // sits in the list at that moment.
                val adapterPos = holder.adapterPosition
                val item = adapter.items[adapterPos]
                val isPremiumUser = adapter.isPremiumUser
                val listener = adapter.listener

                // Items whose paid field equals "free" open for everyone; other items open only
                // for premium users, and everyone else gets the paywall.
                if (isPremiumUser || item.paid == "free") {
                    listener.onItemClick(adapter.items[holder.adapterPosition])
                } else {
                    listener.onShowPaywall()
                }
            }
        }
    }
}
