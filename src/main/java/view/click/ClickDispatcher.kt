package view.click

import app.ui.list.NoticeAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeAppButtonView
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener
import com.dordavel.channel.plugin.android.model.entity.Contact
import com.dordavel.channel.plugin.android.model.rest.WebPage
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.IconButtonBottomSheetDialog
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.listener.OnIconButtonClickListener
import io.channel.plugin.android.feature.lounge.screens.home.view.notifications.UnreadNotificationCardsView
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.presentation.common.message.view.BubbleView

/**
 * One listener serves several views. The type code picks the branch, and target and argument must
 * have the types cast in that branch, or the click throws ClassCastException.
 */
class ClickDispatcher(
    val type: Int,
    val target: Any?,
    val argument: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> LoungeAppButtonView.a(target as Contact, argument as OnIntegrationClickListener, v)
            1 -> IconButtonBottomSheetDialog.b(
                target as IconButtonBottomSheetDialog,
                argument as OnIconButtonClickListener,
                v
            )
            2 -> UnreadNotificationCardsView.b(
                target as UnreadNotificationCardsView,
                argument as ChatMessageContentItem,
                v
            )
            3 -> BubbleView.b(target as WebPage, argument as BubbleView, v)
            else -> {
                val adapter = target as NoticeAdapter
                val holder: RecyclerView.ViewHolder = argument as NoticeAdapter.NoticeHolder
                val defaultValue = NoticeAdapter.NoticeHolder.DEFAULT_VALUE
                // The position is read at click time, so it follows inserts and removals made
                // after binding.
                val adapterPosition = holder.adapterPosition
                val summary = adapter.notices[adapterPosition]
                // The adapter's listener receives the clicked notice, not the holder or the view.
                adapter.listener.onNoticeClick(summary)
            }
        }
    }
}
