/*
 * Handles the ResAdd API result for BreathePlayFragment. It first hides the loading state and
 * turns the add button back on. If the result is a success with data and the view model route is
 * List, it shows a bookmark snackbar and sets routeState to List. If the route is anything else,
 * it returns the garden level and the bookmark button's selected state to the caller as the
 * activity result, then finishes the activity. A success with null data, or a failure, shows a
 * message dialog with the result code, or 113_000 when the code is null.
 */
package breathe

import android.app.Activity
import android.content.Intent
import android.widget.ImageButton
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResAdd
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import app.util.AppUtils
import widget.SnackbarBuilder

class AddResultHandler(private val fragment: BreathePlayFragment) : (ApiResult<ResAdd>) -> Unit {

    override fun invoke(result: ApiResult<ResAdd>) {
        // Both of these steps run before the branch, so every outcome, including failure and other
        // result types, leaves loading dismissed and the add button usable again.
        fragment.viewModel.loadingState.value = LoadingState.Dismiss
        fragment.binding.addButton.isEnabled = true
        when (result) {
            is ApiResult.Success -> {
                result.data?.let { data ->
                    if (fragment.viewModel.route == BreatheRoute.List) {
                        SnackbarBuilder.make(fragment.binding.root, fragment.getString(R.string.added_bookmark)).show()
                        fragment.viewModel.routeState.value = BreatheRoute.List
                        // The return leaves invoke here, so in the List route the activity result
                        // is not set and the activity stays open.
                        return
                    }

                    // set result and finish activity
                    with(fragment.requireActivity()) {
                        setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("argLevel", data.gardenLevel)
                            // The host activity is cast to BreatheActivity and the button to
                            // ImageButton, and either cast throws if the types differ.
                            putExtra("argBookmark", ((fragment.requireActivity() as BreatheActivity).b.bookmarkButton as ImageButton).isSelected)
                        })
                        finish()
                    }
                } ?: AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 113_000, fragment.requireActivity().supportFragmentManager, null)
            }
            is ApiResult.Failure -> AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 113_000, fragment.requireActivity().supportFragmentManager, null)
            else -> {}
        }
    }
}
