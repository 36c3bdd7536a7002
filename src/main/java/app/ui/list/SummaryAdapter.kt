/*
 * Lists content summaries, each with a localized type label, a title and a lock overlay on paid
 * items. The unlocked flag starts from the caller, and unlockAll sets it for good and rebinds
 * every row. A tap on a row goes to ItemActionListener as onOpen, and a tap on its action button
 * goes as onToggle; both pass the position and the Summary.
 */
package app.ui.list

import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.ContentType

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class SummaryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val context : Context
    private val summaries : List<ContentData.Summary>
    private val listener : ItemActionListener

    /**
     * Starts from the constructor value and can only move to true, through unlockAll.
     */
    private var unlocked : Boolean

    /**
     * The caller (LikesActivity) serves as both the Context and the listener source.
     */
    constructor(context: Context, summaries : List<ContentData.Summary>, isUnlocked : Boolean, listener : ItemActionListener) : super() {
        this.context = context
        this.summaries = summaries
        this.unlocked = isUnlocked
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun unlockAll() {
        unlocked = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return summaries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as SummaryHolder

        val item = summaries[position]

        val lockedOverlay = holder.container
        // The overlay shows when the list is locked and the item's paid value is anything other
        // than "free", including null.
        if (!unlocked && item.paid != "free")
            lockedOverlay.visibility = View.VISIBLE
        else
            lockedOverlay.visibility = View.GONE

        // The when covers every ContentType plus null, and a null type leaves the label empty.
        // Because it is used as an expression, adding a ContentType value requires a new branch
        // here.
        holder.typeLabel.text = when(item.programType) {
            ContentType.Breathe -> context.getString(R.string.breathing)
            ContentType.Action -> context.getString(R.string.action)
            ContentType.Column -> context.getString(R.string.column)
            ContentType.Talvomex -> context.getString(R.string.talvomex)
            ContentType.Letter -> context.getString(R.string.letter)
            null -> ""
        }

        holder.titleLabel.text = item.title

        // Set on every bind, so the button is enabled whatever state a recycled row had.
        holder.actionButton.isEnabled = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.summary_item, parent, false)

        return SummaryHolder(view)
    }

    inner class SummaryHolder : RecyclerView.ViewHolder {
        val container: View = itemView.findViewById(R.id.summary_container)
        val typeLabel: TextView = itemView.findViewById(R.id.summaryType)
        val titleLabel: TextView = itemView.findViewById(R.id.labelTitle)
        val thumbnail: ImageView = itemView.findViewById(R.id.summaryThumbnail)
        val actionButton: ImageButton = itemView.findViewById(R.id.summaryAction)

        /**
         * Clicks are ignored while adapterPosition is negative, meaning NO_POSITION (-1). The lock
         * state is not checked here, so taps on locked rows still reach the listener.
         */
        constructor(itemView: View) : super(itemView) {
            itemView.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                listener.onOpen(adapterPosition, summaries[adapterPosition])
            }

            actionButton.setOnClickListener {
                if (adapterPosition < 0) return@setOnClickListener
                listener.onToggle(adapterPosition, summaries[adapterPosition])
            }
        }
    }

    /**
     * onOpen and onToggle receive the row position together with that row's Summary.
     */
    interface ItemActionListener {
        fun onRefresh()
        fun onOpen(index : Int, summary : ContentData.Summary)
        fun onToggle(index : Int, summary : ContentData.Summary)
    }
}
