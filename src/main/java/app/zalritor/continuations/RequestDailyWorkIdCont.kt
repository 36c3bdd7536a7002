package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

class RequestDailyWorkIdCont(private val client: ZalriTor) {
    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        // Emit runs only after execute returns; an exception from execute skips the emit.
        val block = client.mgFlowCall(RequestDailyWorkIdBlock(client)::invoke)
        flowCollector.emit(block)
    }
}
