package app.viewmodel.jobs

import io.mimera.fenlenix.viewmodels.LicenseViewModel
import kotlinx.coroutines.flow.catch
import app.util.AppLogger
import message.MessageUtils

suspend fun LicenseViewModel.licenseRegisterCoroutine(licenseCode: String) {
    zalriTor.licenseRegister(lCode = licenseCode)
        .catch { exception ->
            AppLogger.log("License::Register", "lCode=$licenseCode", exception)
            // Exceptions from the request flow stop here. The collector never sees them, so this
            // message is the only report.
            MessageUtils.showMessage(110092, registerResult = registerResult)
        }.collect(LicenseRegisterCollector(this@licenseRegisterCoroutine))
}
