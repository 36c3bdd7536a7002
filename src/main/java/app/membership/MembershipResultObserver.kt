/*
 * Handles the outcome of a membership request: success closes the activity with a result code, and
 * failure shows an error dialog for the returned code.
 */
package app.membership

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.data.state.LoadingState
import app.util.AppUtils

class MembershipResultObserver(
    private val fragment: MembershipFragment
) : (ApiResult<*>?) -> Unit {
    override operator fun invoke(p1: ApiResult<*>?) {
        when(p1) {
            is ApiResult.Success<*> -> {
                fragment.viewModel.loadingState.value = LoadingState.Dismiss
                // Resetting to Idle stops the StateFlow-backed LiveData from replaying this result
                // to a new observer; the Idle value then lands in the else branch.
                fragment.viewModel.loadingFlow.value = ApiResult.Idle(null, null, null)
                fragment.requireActivity().setResult(11001)
                fragment.requireActivity().finish()
            }
            is ApiResult.Failure -> {
                fragment.viewModel.loadingState.value = LoadingState.Dismiss
                fragment.viewModel.loadingFlow.value = ApiResult.Idle(null, null, null)
                // Falls back to a fixed code when the failure carries none.
                AppUtils.showMessageDialog(
                    fragment.requireContext(),
                    p1.code ?: 110099,
                    fragment.requireActivity().supportFragmentManager,
                    null
                )
            }
            else -> {

            }
        }
    }
}
