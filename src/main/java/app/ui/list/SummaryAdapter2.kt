/*
 * Lists summaries as cards, each 80% of the screen width, showing title, content text, a lock
 * overlay and bookmark state. Card taps go through SummaryClickListener, which reads summaries,
 * isPremiumUser and listener from this adapter, so those properties must stay visible to it.
 * Bookmark taps are handled inline in the holder.
 */
package app.ui.list

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import app.util.AppLogger

class SummaryAdapter2(
    val context: Context,
    val summaries: List<ContentData.Summary>,
    val isPremiumUser: Boolean,
    listener: OnItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val listener: OnItemActionListener = listener

    interface OnItemActionListener {
        fun onItemClick(summary: ContentData.Summary)
        fun onTagSelected(tag: String)
        fun onShowPaywall()
    }

    override fun getItemCount(): Int = summaries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_summary, parent, false).apply {

            val displayMetrics = Resources.getSystem().displayMetrics
            // Width comes from the system display metrics rather than the parent: a 1440 px wide
            // screen gives 1152 px cards.
            val displayWidth = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels).width() * 0.8
            layoutParams = ViewGroup.LayoutParams(displayWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return SummaryViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val viewHolder = holder as SummaryViewHolder
        val item = summaries[position]
        AppLogger.logger.debug("dd = ${item.content}")
        AppLogger.logger.debug("dds = ${item.title}")
        viewHolder.titleView.text = item.title
        viewHolder.contentView.text = item.content

        // INVISIBLE keeps the overlay's space in the layout, unlike GONE; the overlay shows only
        // for non-premium users on items whose paid is not exactly "free".
        viewHolder.lockOverlay.visibility = if (!isPremiumUser && item.paid != "free") View.VISIBLE else View.INVISIBLE

        // Binding throws NullPointerException when isBookmarked is null.
        viewHolder.bookmarkButton.isSelected = item.isBookmarked!!
    }

    inner class SummaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val contentView: TextView = itemView.findViewById(R.id.tvInsight)
        val bookmarkButton: AppCompatTextView = itemView.findViewById(R.id.btnBookmark)
        val lockOverlay: View = itemView.findViewById(R.id.lockOverlay)

        init {
            // The listener receives this holder so it can look up the current position at tap time
            // rather than the position at creation.
            itemView.setOnClickListener(SummaryClickListener(this@SummaryAdapter2,this))

            bookmarkButton.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                listener.onItemClick(summaries[bindingAdapterPosition])
            }
        }
    }
}
