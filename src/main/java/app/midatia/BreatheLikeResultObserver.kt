/*
 * Handles the result of a bookmark toggle on the breathe screen. The icon is re-enabled first, a
 * success with data sets its selected state from isBookmarked, and a success without data or a
 * failure shows a message dialog.
 */
package app.midatia

import android.widget.ImageButton
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import callback.Callback1
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity

class BreatheLikeResultObserver(private val activity: BreatheActivity): Callback1<ApiResult<ResLikeManage>?> {
    override operator fun invoke(result: ApiResult<ResLikeManage>?) {
        (activity.binding.icon as ImageButton).isEnabled = true
        // A null result, or one that is neither Success nor Failure, only re-enables the icon.
        when(result) {
            is ApiResult.Success -> {
                result.data?.let { data ->
                    (activity.binding.icon as ImageButton).isSelected = data.isBookmarked
                } ?: run {
                    // A success with null data is treated as an error and uses code 9031 when the
                    // result has none.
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
