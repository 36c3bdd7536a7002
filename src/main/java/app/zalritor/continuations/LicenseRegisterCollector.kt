/*
 * Wraps the license key in a ReqLicense, registers it through mgApi inside mgFlowCall, and emits
 * the one result.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqLicense
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.licenseRegisterCollector(client: ZalriTor, licenseKey: String) {
    val result = client.mgFlowCall {
        val license = ReqLicense(licenseKey)
        client.mgApi.registerLicense(license)
    }
    emit(result)
}
