/*
 * Runs DeleteLetterBlock through client.mgFlowCall, then emits whatever it returns to the
 * collector.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

class DeleteLetterCont(val client: ZalriTor, val letterId: String) {
    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        val block = client.mgFlowCall(DeleteLetterBlock(client, letterId)::invoke)
        // This is reached only if mgFlowCall returns normally.
        flowCollector.emit(block)
    }
}
