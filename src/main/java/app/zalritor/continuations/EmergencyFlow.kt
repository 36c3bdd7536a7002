package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector
import oc.a_2

internal class EmergencyFlow(private val client: ZalriTor) : suspend (FlowCollector<Result<ApiResp.EmergencyNoticeData>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Result<ApiResp.EmergencyNoticeData>?>) {
        // Logged before the request is made, so it appears whether or not the call succeeds.
        a_2.a.i("GetEmergency()")
        val result = client.apiCall { client.mgApi.getEmergencyNotice() }
        collector.emit(result)
    }
}
