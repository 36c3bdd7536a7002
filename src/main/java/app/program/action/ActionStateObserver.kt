/*
 * Fills the action card from a loaded action: it stores the action on the view model, starts the
 * thumbnail load and sets the card's text views. SaveActionResultHandler later sends the stored
 * action to SaveActionActivity. A success with no data and any Failure both end in a message
 * dialog with the result code or a fallback code. Other result types are ignored.
 */
package app.program.action

import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.LoadingState

class ActionStateObserver(private val fragment: ActionCardFragment) :
    (ApiResult<ContentData.Action>) -> Unit {

    override fun invoke(result: ApiResult<ContentData.Action>) {
        // The loading indicator is dismissed first, so every outcome clears it, including the
        // ignored ones.
        fragment.viewModel.loadingLiveData.value = LoadingState.Dismiss
        when (result) {
            is ApiResult.Success -> {
                result.data?.apply {
                    fragment.viewModel.action = this

                    // A null or empty thumbnail name skips the image load and leaves the image
                    // views unchanged.
                    thumbnail?.let { image ->
                        if (image.isNotEmpty()) {
                            AppLogger.i(
                                "ImageSR=" + FirebaseStorage.getInstance("gs://app-resources.example").reference
                                    .child("images").child(image)
                            )
                            // ImageLoadListener receives the loaded drawable and puts it on both
                            // the front and the back image views.
                            Glide.with(fragment.frontImage)
                                .load(
                                    FirebaseStorage.getInstance("gs://app-resources.example").reference
                                        .child("images").child(image)
                                )
                                .listener(ImageLoadListener(fragment))
                                .into(fragment.frontImage)
                        }
                    }

                    fragment.frontTitleText.text = title
                    fragment.subtitleText.text = subtitle
                    fragment.backTitleText.text = title
                    // The back title is shown only as the input's hint, not as text.
                    fragment.actionEditText.hint = backTitle
                    fragment.likesText.isSelected = isBookmarked!!
                    fragment.tagsText.text = AppUtils.formatTags(tags)
                } ?: AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 110041, fragment.requireActivity().supportFragmentManager, null)
            }
            is ApiResult.Failure -> AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 110041, fragment.requireActivity().supportFragmentManager, null)
            else -> {}
        }
    }
}
