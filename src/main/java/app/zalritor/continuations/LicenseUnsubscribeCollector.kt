/*
 * Wraps the license key in a ReqLicenseUnsubscribe, sends it to mgApi's unsubscribeLicense inside
 * mgFlowCall, and emits the single result to the collector.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqLicenseUnsubscribe
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.licenseUnsubscribeCollector(client: ZalriTor, licenseKey: String) {
    val result = client.mgFlowCall {
        val unsubscribe = ReqLicenseUnsubscribe(licenseKey)
        client.mgApi.unsubscribeLicense(unsubscribe)
    }
    emit(result)
}
