/*
 * Handles the result of an account lookup. Each Success or Failure first dismisses the loading
 * indicator and resets findAccountState to Idle. A found record opens ProviderDialog with its
 * provider and account, and a failure with code 91104 opens the default ProviderDialog; both
 * dialogs get a ProviderListener tied to the fragment. Every other outcome shows a message dialog.
 */
package license.ui

import io.mimera.fenlenix.repository.network.ApiResult
import app.dialog3.ProviderDialog
import app.util.AppUtils
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.response.ResFind
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment

internal class ResFindResultHandler(
    private val fragment: AccountHomeFragment
) : (ApiResult<ResFind>) -> Unit {
    override fun invoke(result: ApiResult<ResFind>) {
        when (result) {
            is ApiResult.Success -> {
                fragment.homeViewModel.loadingState.value = LoadingState.Dismiss
                fragment.homeViewModel.findAccountState.value = ApiResult.Idle(null, null, null)
                val data = result.data
                // A success without data is handled like a failure and shown as a message dialog.
                if (data != null) {
                    ProviderDialog.newInstance(data.provider, data.account).also {
                        it.listener = ProviderListener(fragment)
                    }.show(fragment.requireActivity().supportFragmentManager, null)
                } else {
                    // 190003 is used when the result has no code.
                    AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 190003,
                        fragment.requireActivity().supportFragmentManager, null)
                }
            }
            is ApiResult.Failure -> {
                fragment.homeViewModel.loadingState.value = LoadingState.Dismiss
                fragment.homeViewModel.findAccountState.value = ApiResult.Idle(null, null, null)
                // Only code 91104 leads to the provider dialog on failure; a null code goes to the
                // message branch and shows 190003.
                if (result.code == 91104) {
                    ProviderDialog.newDefaultInstance().also {
                        it.listener = ProviderListener(fragment)
                    }.show(
                        fragment.requireActivity().supportFragmentManager,
                        null
                    )
                } else {
                    AppUtils.showMessageDialog(fragment.requireContext(), result.code ?: 190003,
                        fragment.requireActivity().supportFragmentManager, null)
                }
            }
        }
    }
}
