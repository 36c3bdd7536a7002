/*
 * Registers a license code and passes its results to LicenseRegisterCollector. If the flow throws,
 * the exception is logged with the code and error 110092 is posted to registerResult in its place.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.LicenseViewModel
import kotlinx.coroutines.flow.catch
import app.util.AppLogger
import app.util.MessageUtils

suspend fun LicenseViewModel.licenseRegisterCoroutine(licenseCode: String) {
    zalriTor.licenseRegister(lCode = licenseCode)
        .catch { exception ->
            AppLogger.log("License::Register", "lCode=$licenseCode", exception)
            MessageUtils.postError(110092, flow = registerResult)
        }.collect(LicenseRegisterCollector(this@licenseRegisterCoroutine))
}
