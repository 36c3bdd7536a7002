/*
 * Applies a like or bookmark update to the column screen. The bookmark button is re-enabled first.
 * A successful result then sets the button's selection and the like count text, while a failure or
 * missing data shows a message dialog.
 */
package app.midatia

import io.mimera.fenlenix.R
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import app.util.AppUtils
import io.mimera.fenlenix.repository.network.ApiResult
import java.util.Locale

class LikeStatusHandler(private val activity: ColumnActivity) : (ApiResult<ResLikeManage>) -> Unit {
    override fun invoke(result: ApiResult<ResLikeManage>) {
        with(activity) {
            // The button is re-enabled on every outcome, including ignored ones, so it never stays
            // locked after a call finishes.
            binding.btnBookmark.isEnabled = true
            when (result) {
                is ApiResult.Success -> {
                    result.data?.apply {
                        binding.btnBookmark.isSelected = isBookmarked
                        // A count of 0 uses its own string. Any other value, such as 3, is
                        // formatted into the column_like pattern using the default locale.
                        if (like == 0)
                            binding.tvLikeCount.text = getString(R.string.column_like_zero)
                        else
                            binding.tvLikeCount.text = String.format(Locale.getDefault(), getString(R.string.column_like), like)
                    } ?: AppUtils.showMessageDialog(activity, result.code ?: 9031, supportFragmentManager, null)
                }
                is ApiResult.Failure -> AppUtils.showMessageDialog(activity, result.code ?: 9031, supportFragmentManager, null)
                else -> Unit
            }
        }
    }
}
