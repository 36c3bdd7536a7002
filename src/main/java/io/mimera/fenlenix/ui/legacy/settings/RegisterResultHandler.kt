/*
 * Turns a register result from LicenseViewModel into UI effects on a LicenseFragment. On success
 * with data, it logs the license state, stores the returned license as newLicense, reports a code
 * to the fragment's listener and records the license code with Analytics; a success without data
 * opens a message dialog instead. A failure writes an error text through showMessage, and any
 * other value, including null, only dismisses loading.
 */
package io.mimera.fenlenix.ui.legacy.settings

import analytics.Analytics
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.ResRegister
import io.mimera.fenlenix.data.state.LoadingState
import app.util.AppLogger
import app.util.AppUtils

internal class RegisterResultHandler(val fragment: LicenseFragment) : (ApiResult<*>?) -> Unit {
    override operator fun invoke(status: ApiResult<*>?) {
        val defaultValue = LicenseFragment.DEFAULT_VALUE
        // Loading is dismissed before the result is inspected, so it closes for success, failure
        // and null alike.
        fragment.getLicenseViewModel().loadingState.value = LoadingState.Dismiss
        when(status) {
            is ApiResult.Success -> {
                (status.data as ResRegister?)?.also { state ->
                    AppLogger.instance.run {
                        d("vm.licenseData = ${fragment.getLicenseViewModel().getLicense()}")
                        d("licenseData = ${fragment.getLicenseViewModel().getLicense()}")
                        d("vm.newLicense =${fragment.getLicenseViewModel().newLicense}")
                        d("state.licenseData = $state")
                    }
                    // Stored before the listener is called, so the listener can already read the
                    // new license from the view model.
                    fragment.getLicenseViewModel().newLicense = state.license
                    // Sends 201 when getLicense() returns a license at this point, otherwise
                    // 200.
                    if(fragment.getLicenseViewModel().getLicense() != null) {
                        fragment.listener?.onRegisterResult(
                            201
                        )
                    } else {
                        fragment.listener?.onRegisterResult(
                            200
                        )
                    }
                    Analytics.setCodeLicense(state.license.sCode)
                } ?: run {
                    AppUtils.gson.run {
                        AppUtils.showMessageDialog(
                            fragment.requireContext(),
                            status.code?.takeIf { true }?.toInt() ?: 110092,
                            fragment.requireActivity().supportFragmentManager,
                            null
                        )
                    }
                }
            }
            is ApiResult.Failure -> {
                AppLogger.log("LicenseRegister", "Code=${status.code}")
                // A null code becomes -1 and takes the else branch; only code 90804 shows
                // text_check_dupli.
                when(status.code?.takeIf { true }?.toInt() ?: -1) {
                    90804 -> {
                        fragment.showMessage(fragment.getString(R.string.text_check_dupli))
                    }
                    else -> {
                        fragment.showMessage(fragment.getString(R.string.text_message_failed))
                    }
                }
            }
            else -> {}
        }
    }
}
