/*
 * Wraps the license key in a ReqLicense and checks it with client.api's verify inside mgFlowCall,
 * then emits the single result.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.request.ReqLicense
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.licenseVerifyCollector(client: ZalriTor, licenseKey: String) {
    val result = client.mgFlowCall {
        val license = ReqLicense(licenseKey)
        client.api.verify(license)
    }
    emit(result)
}
