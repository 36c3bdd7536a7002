/*
 * Logs a warning-level trace, fetches the emergency notice through mgFlowCall and emits one
 * ApiResult per invocation.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult

import io.mimera.fenlenix.data.NoticeDetail

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class EmergencyFlow(private val client: ZalriTor) : suspend (FlowCollector<ApiResult<NoticeDetail>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResult<NoticeDetail>>) {
        Timber.w("GetEmergency()")
        // Unlike most sibling flows, this collector's type is non-null ApiResult.
        val result = client.mgFlowCall { client.mgApi.getEmergencyNotice() }
        collector.emit(result)
    }
}
