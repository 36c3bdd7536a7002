package view.click

import app.ui.list.NoticeAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView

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
            // types 0 to 3 were the chat SDK's own views (lounge app button, icon button sheet, unread
            // notification cards, bubble web page); they are left out with that SDK
            else -> {
                val adapter = target as NoticeAdapter
                val holder: RecyclerView.ViewHolder = argument as NoticeAdapter.NoticeHolder
                // The position is read at click time, so it follows inserts and removals made
                // after binding.
                val adapterPosition = holder.adapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return
                val summary = adapter.notices[adapterPosition]
                // The adapter's listener receives the clicked notice, not the holder or the view.
                adapter.listener.onNoticeClick(summary)
            }
        }
    }
}
