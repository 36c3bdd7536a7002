/*
 * Fetches the notice list through the client's mgFlowCall wrapper and emits the wrapped result to
 * the collector exactly once.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.ResNoticeList

import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class LoadNoticeFlow internal constructor(private val client: ZalriTor) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<ResNoticeList>>) {
        val res = client.mgFlowCall {
            client.mgApi.getNoticeList()
        }
        collector.emit(res)
    }
}
