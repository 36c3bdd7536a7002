/*
 * Shows each action as a card that flips from a summary face to an answer face, where the user
 * types and submits a reply. Flip state is kept on each ContentData.Action's isFlip, and typed
 * text is kept in a map keyed by action uid, so both survive view recycling. onBindViewHolder
 * redraws a row from them and resetCards clears both. Holder click handlers report adapter
 * positions to ActionCardListener for saving, bookmarking and subscribing. Paid cards show a lock
 * overlay unless the adapter was built fully unlocked.
 */
package app.ui.list

import analytics.Analytics
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ContentData
import app.util.AppLogger
import com.google.firebase.storage.FirebaseStorage

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import java.util.LinkedHashMap
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class ActionCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val context : Context
    private val actions : List<ContentData.Action>
    private val listener : ActionCardAdapter.ActionCardListener
    /**
     * Typed answers keyed by action uid, kept in insertion order. AnswerWatcher writes to it on
     * every edit and bind reads it back, so text survives recycling. Only resetCards clears it.
     */
    private val answers = LinkedHashMap<String, String>()

    /**
     * Fixed for the adapter's life; when true, no card shows the lock overlay.
     */
    private val allUnlocked : Boolean

    constructor(context: Context, actions: List<ContentData.Action>, allUnlocked : Boolean, listener: ActionCardListener) : super() {
        this.context = context
        this.actions = actions
        this.allUnlocked = allUnlocked
        this.listener = listener
    }

    /**
     * Empties every typed answer and returns every card to its front face by clearing isFlip, then
     * rebinds all rows so visible cards redraw unflipped with empty inputs.
     */
    fun resetCards() {
        answers.clear()
        actions.map {
            it.isFlip = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return actions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as ActionCardAdapter.ActionCardHolder

        val item = actions[position]

        // A card with a thumbnail name loads it from the images folder of the Firebase Storage
        // bucket, and the same drawable goes to the front image and to the small back image.
        if (!item.thumbnail.isNullOrEmpty()) {
            var thumbnail: String = item.thumbnail ?: ""
            val requestImageURL = Glide.with(holder.thumbnail)
            val imageRef = FirebaseStorage.getInstance("gs://resources.example").reference.child("images").child(thumbnail)
            AppLogger.i("ImageSR=$imageRef")
            requestImageURL.load(FirebaseStorage.getInstance("gs://resources.example").reference.child("images").child(thumbnail)).listener(object :
                RequestListener<Drawable> {
                // Returning false leaves failure handling to Glide's default, so this code sets no
                // image on failure.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                // The back image is not a Glide target, so it is set here. Returning false still
                // lets Glide put the drawable into the front thumbnail.
                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    holder.thumbnail.setImageDrawable(resource)
                    holder.backThumbnail.setImageDrawable(resource)
                    return false
                }

            }).into(holder.thumbnail)
        } else {
            // Clearing cancels any request still running for a recycled view, so an earlier card's
            // image cannot arrive after both images were emptied.
            Glide.with(holder.thumbnail).clear(holder.thumbnail)
            holder.thumbnail.setImageDrawable(null)
            holder.backThumbnail.setImageDrawable(null)
        }

        holder.title.text = item.title

        holder.subtitle.text = item.subtitle

        holder.backTitle.text = item.title

        holder.answerInput.hint = item.backTitle
        // A uid with no stored answer gives null, which empties the field. setText also runs
        // AnswerWatcher, which refreshes the counter for the restored text.
        holder.answerInput.setText(answers[item.uid])


        holder.bookmark.isSelected = item.isBookmarked!!

        holder.tags.text = AppUtils.formatTags(item.tags)

        // The overlay shows when the adapter is not fully unlocked and the card's paid value is
        // anything other than "free", including null.
        if (!allUnlocked && item.paid != "free")
            holder.lockOverlay.visibility = View.VISIBLE
        else
            holder.lockOverlay.visibility = View.GONE

        // Faces are set straight from isFlip, with no animation. Alpha and rotation are reset so a
        // recycled view shows a flat, fully opaque face whatever an earlier flip left on it.
        val isFlip = item.isFlip
        val back = holder.back
        val front = holder.front
        if (isFlip) {
            front.visibility = View.GONE

            back.visibility = View.VISIBLE
            back.alpha = 1.0f
            back.rotationY = 0.0f
        } else {
            front.visibility = View.VISIBLE

            front.alpha = 1.0f
            front.rotationY = 0.0f
            back.visibility = View.GONE

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.actioncard_item, parent, false)
        val metrics = Resources.getSystem().displayMetrics
        // The width comes from the whole system display, not the parent: a 1080 px wide screen
        // gives 864 px cards, and the height fills the parent.
        val width = Rect(0, 0, metrics.widthPixels, metrics.heightPixels).width()

        // Each card takes 80% of the screen width
        view.layoutParams = ViewGroup.LayoutParams((width * 0.8).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
        return ActionCardHolder(view)
    }

    /**
     * Looks up the front views under cardView and the back views under backView once per inflated
     * item and wires their clicks. Each handler reads adapterPosition at click time.
     */
    inner class ActionCardHolder : RecyclerView.ViewHolder {
        val front: FrameLayout = itemView.findViewById(R.id.actionCardFront)
        val back: FrameLayout = itemView.findViewById(R.id.actionCardBack)
        private val backView: ViewGroup = itemView.findViewById(R.id.actionCardBackView)
        val cardView: ViewGroup = itemView.findViewById(R.id.actionCardView)
        val thumbnail: ImageView = cardView.findViewById(R.id.actionCardThumbnail)
        val title: TextView = cardView.findViewById(R.id.labelTitle)
        val subtitle: TextView = cardView.findViewById(R.id.actionCardSubtitle)
        val bookmark: AppCompatTextView = cardView.findViewById(R.id.actionCardButton)
        val tags: TextView = cardView.findViewById(R.id.actionCardInfo)
        val lockOverlay: View = cardView.findViewById(R.id.actionCardLock)
        val backThumbnail: ImageView = backView.findViewById(R.id.actionCardThumbnailSmall)
        val backTitle: TextView = backView.findViewById(R.id.actionCardTitle)
        val answerInput: AppCompatEditText = backView.findViewById(R.id.actionCardInput)
        val counter: TextView = backView.findViewById(R.id.actionCardCounter)
        val bookmarkButton: ImageButton = backView.findViewById(R.id.actionCardBookmark)
        val submitButton: AppCompatButton = backView.findViewById(R.id.actionCardSubmit)

        constructor(itemView: View) : super(itemView) {
            // The flip is recorded on the action before animating, so a later rebind keeps the
            // back face. Nothing here turns a card back to its front; only resetCards does.
            cardView.setOnClickListener { it : View -> run {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) actions[pos].isFlip = true
                // Passing back as flipCard's front parameter makes the back face appear and rotate
                // in while the front rotates out and is then hidden.
                flipCard(back, front)
            } }
            // Taps on the back area go to onSubscribeClick rather than flipping the card back.
            backView.setOnClickListener { it : View -> run {
                listener.onSubscribeClick()
            } }
            // Both bookmark controls report the same position. The adapter never changes
            // isBookmarked itself, so the listener must update the item and rebind before the
            // selected state changes.
            bookmarkButton.setOnClickListener { it : View -> run {
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onBookmarkClick(adapterPosition)
            } }
            bookmark.setOnClickListener { it : View -> run {
                if (adapterPosition != RecyclerView.NO_POSITION) listener.onBookmarkClick(adapterPosition)
            } }

            // Sets the counter text for zero characters before any input arrives.
            updateCounter(0)
            answerInput.onFocusChangeListener = CardFocusListener(this@ActionCardHolder)
            answerInput.addTextChangedListener(AnswerWatcher(this@ActionCardAdapter, this))

            submitButton.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Sends the current field text, then logs the completion event. AnswerWatcher
                // disables this button while the field is empty.
                listener.onSaveAction(adapterPosition, answerInput.text!!.toString())
                Analytics.logEvent("ActioncardComplete")
            }
        }

        // Shows `front` and rotates it in while `back` rotates out; `back` is hidden once the animation ends
        fun flipCard(front : FrameLayout, back : FrameLayout) {
            try {
                front.visibility = View.VISIBLE
                // Camera distance scales with screen density so the 3D rotation keeps the same
                // perspective across screens; for example, a density of 3.0 gives 24000.
                val scale = context!!.resources!!.displayMetrics.density
                front.cameraDistance = 8000 * scale
                back.cameraDistance = 8000 * scale
                val flipOutAnimatorSet = AnimatorInflater.loadAnimator(context, R.animator.flip_out) as AnimatorSet
                flipOutAnimatorSet.setTarget(back)
                val flipInAnimatorSet = AnimatorInflater.loadAnimator(context, R.animator.flip_in) as AnimatorSet
                flipInAnimatorSet.setTarget(front)
                // Both sets start together, so the two faces rotate at the same time.
                flipOutAnimatorSet.start()
                flipInAnimatorSet.start()
                // The front tap target and the back bookmark button stay disabled until the
                // flip-in ends, so a second tap cannot start an overlapping flip.
                cardView.isEnabled = false
                bookmarkButton.isEnabled = false
                // The listener is attached after start but still gets the end callback. That
                // callback hides the outgoing face and re-enables both controls.
                flipInAnimatorSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        back.visibility = View.GONE
                        cardView.isEnabled = true
                        bookmarkButton.isEnabled = true
                    }
                })
            } catch (ex: Exception) {
                // Any exception while setting up the flip is printed and otherwise ignored.
                ex.printStackTrace()
            }
        }

        /**
         * Stores each edit under the action's uid and keeps the counter and the submit state in
         * step with the text length.
         */
        inner class AnswerWatcher(private val adapter: ActionCardAdapter,
                                  private val holder: ActionCardHolder) : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) { /* not in use */ }

            override fun afterTextChanged(text: Editable?) {
                if(text != null) {
                    adapter.answers[adapter.actions[holder.adapterPosition].uid] = text.toString()
                    holder.updateCounter(text.length)
                    // Submit stays enabled only while at least one character is typed; deleting
                    // the last character disables it.
                    holder.submitButton.isEnabled = text.isNotEmpty()
                } else {
                    adapter.answers[adapter.actions[holder.adapterPosition].uid] = ""
                    holder.updateCounter(0)
                }
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) { /* not in use */ }
        }

        /**
         * Fills the counter string resource with the length using the default locale; for example,
         * 12 typed characters pass 12.
         */
        internal fun updateCounter(length: Int) {
            counter.text = String.format(Locale.getDefault(), context.getString(R.string.action_input_counter), length)
        }
    }

    /**
     * Every index passed here is the adapter position captured when the click happened.
     */
    interface ActionCardListener {
        fun onSaveAction(index: Int, answer: String)
        fun onBookmarkClick(index: Int)
        fun onSubscribeClick()
    }
}
