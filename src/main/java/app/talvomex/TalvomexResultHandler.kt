package app.talvomex

import android.app.Activity
import android.content.Intent
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import app.dialog3.SnackbarBuilder
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.repository.network.dto.response.ResAdd

/**
 * Handles the talvomex save result from the ViewModel.
 *
 * Behavior:
 * 1. Hide loading
 * 2. Handle Success:
 *    - If data exists:
 *      a. Route-based navigation:
 *         - route == List: Show snackbar + update routeState
 *         - other route: Return to caller with garden level and bookmark state
 *      b. No route: Show snackbar + navigate to List via routeState
 *    - If data is null: Show error dialog
 * 3. Handle Failure: Show error dialog
 */
class TalvomexResultHandler(
    private val fragment: TalvomexPlayFragment,
) : (ApiResult<ResAdd?>) -> Unit {
    override fun invoke(result: ApiResult<ResAdd?>) {
        // Loading is hidden before branching, so every outcome, including an unmatched result
        // type, ends with the spinner off.
        fragment.setLoading(false)
        // Fallback used only when the response carries no error code, so the dialog always
        // receives a code.
        val errCodeDefault = 112000
        when (result) {
            is ApiResult.Success -> {
                val data = result.data
                if (data != null) {
                    val route = fragment.viewModel.route
                    if (route != null) {
                        if (route == TalvomexRoute.List) {
                            // Show snackbar then navigate to list
                            SnackbarBuilder.make(fragment.binding!!.root, fragment.getString(R.string.talvomex_add_success)).show()
                            // Setting routeState hands navigation to its observer; this handler
                            // does not navigate itself.
                            fragment.viewModel.routeState.value = route
                        } else {
                            // Return to caller with result
                            val intent = Intent()
                            // Extras are read back by key, so these names must stay in step with
                            // the receiving side.
                            intent.putExtra("argLevel", data.gardenLevel)
                            // The bookmark value comes from the button's selected flag, not from
                            // the server response.
                            intent.putExtra("argBookmark", fragment.binding!!.bookmarkButton.isSelected)
                            fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                            // Finishing right after setResult delivers RESULT_OK and these extras
                            // to the caller.
                            fragment.requireActivity().finish()
                        }
                    } else {
                        // No route set, use default: show snackbar + list
                        SnackbarBuilder.make(fragment.binding!!.root, fragment.getString(R.string.talvomex_add_success)).show()
                        // With no route set, the flow falls back to the list, the same as route ==
                        // List.
                        fragment.viewModel.routeState.value = TalvomexRoute.List
                    }
                } else {
                    // A success with no body is treated as an error; the response's own code wins
                    // over the default.
                    AppUtils.showMessageDialog(fragment.requireContext(), result.errorCode ?: errCodeDefault, fragment.requireActivity().supportFragmentManager, null)
                }
            }

            is ApiResult.Failure -> {
                AppUtils.showMessageDialog(fragment.requireContext(), result.errorCode ?: errCodeDefault, fragment.requireActivity().supportFragmentManager, null)
            }

            else -> Unit
        }
    }
}
