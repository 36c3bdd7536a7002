package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

class SkipUserInfoCont(private val client: ZalriTor) {
    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        // The result is emitted once, and only if mgFlowCall completes without throwing.
        val block = client.mgFlowCall(SkipUserInfoBlock(client)::invoke)
        flowCollector.emit(block)
    }
}
