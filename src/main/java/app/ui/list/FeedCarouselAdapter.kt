/*
 * Shows a horizontal carousel of content summaries, each card sized to 80% of the device screen
 * width. onCreateViewHolder inflates and sizes a card, and onBindViewHolder fills its type label,
 * title, tags, remote thumbnail, lock overlay and bookmark state from items[position].
 * FeedViewHolder routes taps back to the listener. isPremiumUser and each item's paid field
 * together decide whether an item is locked, both when binding and when tapping: any paid value
 * other than exactly "free" is locked for non-premium users. items is only read by position, never
 * changed here.
 */
package app.ui.list

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.ContentType
import app.util.AppLogger
import com.google.firebase.storage.FirebaseStorage

class FeedCarouselAdapter(
    val context: Context,
    val items: List<ContentData.Summary>,
    val isPremiumUser: Boolean,
    listener: OnItemActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter calls only the methods of its own interface.
     */
    val listener: OnItemActionListener = listener

    /**
     * Callbacks the host implements; this adapter invokes onItemClick and onShowPaywall, while
     * onTagSelected is declared but not called in this class.
     */
    interface OnItemActionListener {
        fun onItemClick(summary: ContentData.Summary)
        fun onTagSelected(tag: String)
        fun onShowPaywall()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_feed_carousel, parent, false)

        // 화면 너비의 80%를 계산합니다.
        val displayMetrics = Resources.getSystem().displayMetrics
        // Resources.getSystem() gives whole-display metrics rather than the parent's size, so card
        // width does not depend on the RecyclerView; on a 1080 px wide screen the card gets 864
        // px, with toInt() dropping any fraction.
        val displayWidth = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels).width() * 0.8
        view.layoutParams = ViewGroup.LayoutParams(displayWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)

        return FeedViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder creating only FeedViewHolder; viewType is ignored,
        // so there is a single card type.
        val viewHolder = holder as FeedViewHolder
        val item = items[position]

        // UI 바인딩
        val typeText = when (item.programType) {
            ContentType.Breathe -> context.getString(R.string.feed_type_breathe)
            else -> ""
        }
        viewHolder.typeLabel.text = typeText
        viewHolder.titleView.text = item.title
        viewHolder.tagsView.text = AppUtils.formatTags(item.tags)

        val imageSrc = item.feedImage
        if (!imageSrc.isNullOrEmpty()) {
            // The thumbnail is loaded from the Firebase Storage reference images/<feedImage>, and
            // that reference is logged before Glide receives it.
            Glide.with(viewHolder.thumbnailView)
                .load(
                    FirebaseStorage.getInstance("gs://media-bucket.example")
                        .reference.child("images").child(imageSrc).also { AppLogger.logger.info("ImageSR=${it}") }
                )
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure itself, such as applying
                        // any error drawable set on the request.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        (holder as FeedViewHolder).thumbnailView.setImageDrawable(resource)
                        // Returning true tells Glide the resource was consumed, so the drawable
                        // set on the line above is the one applied to the view.
                        return true
                    }
                })
                .into(viewHolder.thumbnailView)
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier item's
            // image cannot arrive after the thumbnail is blanked.
            Glide.with(viewHolder.thumbnailView).clear(viewHolder.thumbnailView)
            viewHolder.thumbnailView.setImageDrawable(null)
        }


        // Example: a non-premium user with paid "premium" sees the overlay; a premium user, or
        // paid "free", gets GONE, which removes it from layout.
        viewHolder.lockOverlay.visibility = if (!isPremiumUser && item.paid != "free") View.VISIBLE else View.GONE

        // isBookmarked must be non-null at bind time, otherwise !! throws NullPointerException.
        viewHolder.bookmarkButton.isSelected = item.isBookmarked!!
    }

    inner class FeedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnailView: ImageView = itemView.findViewById(R.id.ivBackground)
        val typeLabel: TextView = itemView.findViewById(R.id.tvType)
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val bookmarkButton: AppCompatTextView = itemView.findViewById(R.id.btnBookmark)
        val tagsView: TextView = itemView.findViewById(R.id.tvTags)
        val lockOverlay: View = itemView.findViewById(R.id.lockOverlay)

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is negative (NO_POSITION) while the holder is being
                // removed or is not yet bound, so such taps are ignored instead of indexing items.
                if (bindingAdapterPosition < 0) return@setOnClickListener
                val item = items[bindingAdapterPosition]
                // Same locking rule as the overlay in onBindViewHolder, so tapping a card that
                // shows the lock opens the paywall instead of the item.
                if (isPremiumUser || item.paid == "free") {
                    listener.onItemClick(item)
                } else {
                    listener.onShowPaywall()
                }
            }

            // The bookmark button has its own click listener, so taps on it are handled here and
            // do not reach the itemView listener.
            bookmarkButton.setOnClickListener {
                if (bindingAdapterPosition < 0) return@setOnClickListener
                listener.onItemClick(items[bindingAdapterPosition])
            }
        }
    }
}
