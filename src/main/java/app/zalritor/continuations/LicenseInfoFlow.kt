/*
 * Fetches license information through mgFlowCall and emits one result per invocation to the
 * collector, whose type allows a null ApiResult.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult

import io.mimera.fenlenix.data.LicenseData

import kotlinx.coroutines.flow.FlowCollector

internal class LicenseInfoFlow(private val client: ZalriTor) : suspend (FlowCollector<ApiResult<LicenseData>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResult<LicenseData>?>) {
        val result = client.mgFlowCall { client.mgApi.getLicenseInfo() }
        collector.emit(result)
    }
}
