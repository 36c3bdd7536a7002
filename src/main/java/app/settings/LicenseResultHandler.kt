/*
 * On a successful license API result, asks the view model to verify the typed code; on failure,
 * dismisses loading, logs the result code and shows a message; anything else, including null, is
 * ignored.
 */
package app.settings

import app.util.AppLogger
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.settings.LicenseFragment
import io.mimera.fenlenix.repository.network.ApiResult

class LicenseResultHandler(private val fragment: LicenseFragment) : (ApiResult<*>?) -> Unit {
    override fun invoke(result: ApiResult<*>?) {
        when (result) {
            is ApiResult.Success -> {
                with(fragment) {
                    // Uppercases the field text, so "ab12" is verified as "AB12".
                    getLicenseViewModel().licenseVerify(
                        binding!!.etCodeInput.text.toString().uppercase()
                    )
                }
            }
            is ApiResult.Failure -> {
                with(fragment) {
                    getLicenseViewModel().loadingState.value = LoadingState.Dismiss
                    AppLogger.log("LicenseVerify", "Code=${result.code}")
                    showMessage(
                        getString(2131952529)
                    )
                }
            }
            else -> {}
        }

    }
}
