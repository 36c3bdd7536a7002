/*
 * Handles the outcome of an add request on the column screen. It clears the loading state first.
 * On success it hands the level and the bookmark selection back to the launching screen and
 * closes, and otherwise it shows a message dialog.
 */
package app.midatia

import android.app.Activity
import android.content.Intent
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResAdd
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity
import app.util.AppUtils
import io.mimera.fenlenix.repository.network.ApiResult

class AddColumnResultHandler(private val activity: ColumnActivity) : (ApiResult<ResAdd>) -> Unit {
    override fun invoke(result: ApiResult<ResAdd>) {
        with(activity) {
            // The loading state is cleared before branching, so it also clears for results that
            // the else branch ignores.
            viewModel.loadingLiveData.value = LoadingState.Dismiss
            when (result) {
                is ApiResult.Success -> {
                    // A Success with null data is treated like a Failure: it shows the dialog with
                    // the result code, or with the fixed fallback code when that is null.
                    result.data?.apply {
                        Intent().apply {
                            putExtra("argLevel", gardenLevel)
                            putExtra("argBookmark", binding.btnBookmark.isSelected)
                        }.also {
                            // setResult must run before finish, or the extras never reach the
                            // caller.
                            setResult(Activity.RESULT_OK, it)
                            finish()
                        }
                    } ?: AppUtils.showMessageDialog(activity, result.code ?: 115000, supportFragmentManager, null)
                }
                is ApiResult.Failure -> AppUtils.showMessageDialog(activity, result.code ?: 115000, supportFragmentManager, null)
                else -> Unit
            }
        }
    }
}
