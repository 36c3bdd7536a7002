/*
 * Handles the result of moving a license to this account. Both outcomes dismiss the loading
 * indicator and reset the register state to Idle. A returned license then updates the profile,
 * while an empty success or a failure shows a message dialog keyed by the result code. Results
 * that are neither Success nor Failure fall through the when and change nothing.
 */
package license.ui

import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment

internal class LicenseResultHandler(
    private val fragment: AccountHomeFragment
) : (ApiResult<LicenseData>) -> Unit {
    override fun invoke(result: ApiResult<LicenseData>) {
        when (result) {
            is ApiResult.Success -> {
                fragment.homeViewModel.loadingState.value = LoadingState.Dismiss
                // Resetting registerLicenseState to Idle clears this finished result from the view
                // model.
                fragment.homeViewModel.registerLicenseState.value = ApiResult.Idle(null, null, null)
                if (result.data != null) {
                    // The licence moved to this account is kept, and the licence card shows it.
                    fragment.homeViewModel.profile.update(result.data)
                } else {
                    // When the result carries no code, 190004 is passed to the dialog instead.
                    AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 190004,
                        fragment.requireActivity().supportFragmentManager, null)
                }
            }
            is ApiResult.Failure -> {
                fragment.homeViewModel.loadingState.value = LoadingState.Dismiss
                fragment.homeViewModel.registerLicenseState.value = ApiResult.Idle(null, null, null)
                AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 190004,
                    fragment.requireActivity().supportFragmentManager, null)
            }
        }
    }
}
