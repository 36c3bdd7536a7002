package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

internal class LicenseInfoFlow(private val client: ZalriTor) : suspend (FlowCollector<Result<ApiResp.LicenseData>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result<ApiResp.LicenseData>?>) {
        // One request per collection; the apiCall result is emitted once, then the body ends.
        val result = client.apiCall { client.mgApi.getLicenseInfo() }
        collector.emit(result)
    }
}
