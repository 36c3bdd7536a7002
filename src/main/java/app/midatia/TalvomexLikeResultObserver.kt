/*
 * Applies a bookmark toggle result to the Talvomex view model. A success with data posts
 * isBookmarked to isBookmarkState, while a success without data or a failure shows a message
 * dialog, with code 9031 when the result has none.
 */
package app.midatia

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import callback.Callback1
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexLikeResultObserver(private val activity: TalvomexActivity): Callback1<ApiResult<ResLikeManage>?> {
    override operator fun invoke(result: ApiResult<ResLikeManage>?) {
        when(result) {
            is ApiResult.Success -> {
                result.data?.let {
                    // postValue hands the update to the main thread, so observers see it later
                    // rather than within this call.
                    activity.viewModel.isBookmarkState.postValue(it.isBookmarked)
                } ?: run {
                    AppUtils.showMessageDialog(
                        activity,
                        result.code ?: 9031,
                        activity.supportFragmentManager,
                        null
                    )
                }
            }
            is ApiResult.Failure -> {
                AppUtils.showMessageDialog(
                    activity,
                    result.code ?: 9031,
                    activity.supportFragmentManager,
                    null
                )
            }
            else -> {}
        }
    }
}
