/*
 * Fills the column screen from a loaded column. After the loading state is cleared, a successful
 * result with data is stored in the view model and its title, content and footnote are bound to
 * the views. The bookmark button's selection is set from the data, and the image is loaded through
 * Glide from a Firebase Storage reference, with ColumnImageLoadListener receiving the load
 * callbacks. A failure or missing data shows a message dialog instead.
 */
package app.midatia

import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import app.util.AppUtils
import app.util.AppLogger
import io.mimera.fenlenix.repository.network.ApiResult

class ColumnContentHandler(private val activity: ColumnActivity) : (ApiResult<ContentData.Column>) -> Unit {
    override fun invoke(result: ApiResult<ContentData.Column>) {
        with(activity) {
            viewModel.loadingLiveData.value = LoadingState.Dismiss
            when (result) {
                is ApiResult.Success -> {
                    result.data?.run {
                        // The column is stored before binding, so the activity can read the
                        // current column from the view model afterwards.
                        viewModel.column = this
                        with(binding) {
                            tvTitle.text = title
                            tvContent.text = content
                            tvAuthor.text = footnote
                            // The non-null assertion throws if isBookmarked arrives null, and then
                            // the dialog branch is skipped.
                            btnBookmark.isSelected = isBookmarked!!
                            Glide.with(activity).also {
                                // The same images/contentImage reference is built twice, once for
                                // the log line and once for the load.
                                AppLogger.i("ImageSR=${FirebaseStorage.getInstance("gs://column-assets.example").reference.child("images").child(contentImage)}")
                                it.load(
                                    FirebaseStorage.getInstance("gs://column-assets.example").reference
                                        .child("images").child(contentImage)
                                ).listener(ColumnImageLoadListener(activity)).into(ivImage)
                            }
                        }
                    } ?: AppUtils.showMessageDialog(activity, result.code ?: 110051, supportFragmentManager, null)
                }
                is ApiResult.Failure -> AppUtils.showMessageDialog(activity, result.code ?: 110051, supportFragmentManager, null)
                else -> Unit
            }
        }
    }
}
