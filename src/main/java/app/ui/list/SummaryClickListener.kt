/*
 * Handles a tap on a SummaryAdapter2 card, opening the item or showing the paywall by the
 * adapter's premium and paid rules.
 */
package app.ui.list

import android.view.View

class SummaryClickListener(
    val adapter: SummaryAdapter2,
    val holder: SummaryAdapter2.SummaryViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = holder.adapterPosition
        // A negative position means NO_POSITION, for example during removal.
        if (position < 0) return
        val item = adapter.summaries[position]
        when {
            adapter.isPremiumUser || item.paid == "free" -> adapter.listener.onItemClick(adapter.summaries[holder.adapterPosition])
            else -> adapter.listener.onShowPaywall()
        }
    }
}
