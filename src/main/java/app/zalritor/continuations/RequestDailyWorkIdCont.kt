package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.ResDailyWorkId

import io.mimera.fenlenix.repository.network.ApiResult

import kotlinx.coroutines.flow.FlowCollector

class RequestDailyWorkIdCont(private val client: ZalriTor) {
    suspend operator fun invoke(flowCollector: FlowCollector<ApiResult<ResDailyWorkId>>) {
        // Emit runs only after mgFlowCall returns; an exception from it skips the emit.
        val block = client.mgFlowCall(RequestDailyWorkIdBlock(client)::invoke)
        flowCollector.emit(block)
    }
}
