package app.talvomex

import androidx.lifecycle.MutableLiveData
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.LoadingState

/**
 * ApiResult<ContentData.Talvomex> handler: Talvomex loading result
 * - Success: stores the content and its bookmark state, then loads the resources
 * - Success with null data: hides loading and shows an error dialog
 * - Failure: hides loading and shows an error dialog
 */
class ContentLoadHandler(
    private val fragment: TalvomexRecordFragment,
) : (ApiResult<ContentData.Talvomex?>) -> Unit {
    companion object {
        private const val errCodeDefault = 110021
    }

    override fun invoke(result: ApiResult<ContentData.Talvomex?>) {
        if (result is ApiResult.Success) {
            result.data?.let {
                (fragment.viewModel.talvomexState as MutableLiveData<ContentData.Talvomex>).value = it
                // isBookmarked must be non-null here; a null throws NullPointerException.
                fragment.viewModel.isBookmarkState.value = it.isBookmarked!!
                // Loading stays visible on this path; it is dismissed once the content is ready.
                fragment.viewModel.getResources()
            } ?: run {
                // Dismissed here because the resource load never starts without data.
                fragment.viewModel.loadingState.value = LoadingState.Dismiss
                AppUtils.showMessageDialog(fragment.requireContext(), result.errorCode ?: errCodeDefault, fragment.requireActivity().supportFragmentManager, null)
            }
        } else if (result is ApiResult.Failure) {
            fragment.viewModel.loadingState.value = LoadingState.Dismiss
            AppUtils.showMessageDialog(fragment.requireContext(), result.errorCode ?: errCodeDefault, fragment.requireActivity().supportFragmentManager, null)
        }
    }
}
