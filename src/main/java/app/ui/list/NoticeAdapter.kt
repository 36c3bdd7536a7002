/*
 * Lists notice summaries as a date line and a title. Each row's date is built from the notice's
 * createAt timestamp. Tapping a row hands the matching NoticeSummary to NoticeListener, which can
 * be given as a lambda.
 */
package app.ui.list

import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.NoticeSummary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar
import java.util.Locale

class NoticeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val notices : List<NoticeSummary>
    private val context : Context
    val listener : NoticeListener

    constructor(context: Context, list : List<NoticeSummary>, listener : NoticeListener) : super() {
        this.context = context
        this.notices = list
        this.listener = listener
    }

    override fun getItemCount() : Int {
        return notices.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as NoticeHolder

        val item = notices[position]

        // createAt is read as epoch milliseconds and shown in the device's default time zone.
        val cal = Calendar.getInstance()
        cal.timeInMillis = item.createAt
        // Calendar.MONTH is zero-based, hence the +1. No part is zero-padded, so month index 2 and
        // day 5 print as 3 and 5.
        holder.dateLabel.text = String.format(Locale.getDefault(), "%d.%d.%d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE))
        holder.titleLabel.text = item.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.notice_item, parent, false)
        return NoticeHolder(view)
    }

    inner class NoticeHolder : RecyclerView.ViewHolder {
        val dateLabel : TextView = itemView.findViewById(R.id.labelDate)
        val titleLabel : TextView = itemView.findViewById(R.id.labelTitle)
        constructor(itemView: View) : super(itemView) {
            // Passes the clicked NoticeSummary itself rather than an index. Taps while the row has
            // no position are ignored.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onNoticeClick(notices[adapterPosition])
            }
        }

    }

    /**
     * As a fun interface, it can be supplied as a lambda.
     */
    fun interface NoticeListener {
        fun onNoticeClick(notice: NoticeSummary)
    }

}
