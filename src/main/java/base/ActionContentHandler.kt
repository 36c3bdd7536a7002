package base

import callback.Callback1
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity

/**
 * Draws the action card to be saved: its picture (from the action cards' storage bucket), its
 * title and the text the user wrote.
 */
class ActionContentHandler(private val activity: SaveActionActivity): Callback1<ContentData.Action?> {
    override operator fun invoke(action: ContentData.Action?) {
        action ?: return
        activity.binding.tvCardTitle.text = action.title
        activity.binding.tvCardText.text = activity.viewModel.resultPath.value
        action.thumbnail?.let {
            Glide.with(activity.binding.ivCardImage)
                .load(FirebaseStorage.getInstance("gs://app-resources.example").reference.child("images").child(it))
                .into(activity.binding.ivCardImage)
        }
    }
}
