/*
 * Runs AddTalkBlock through client.mgFlowCall and emits its result once to the collector.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

class AddTalkCont(private val client: ZalriTor, private val talkContent: String, private val talkLabel: String) {
    suspend operator fun invoke(flowCollector: FlowCollector<Any?>) {
        val block = client.mgFlowCall(AddTalkBlock(client, talkContent, talkLabel)::invoke)
        // This runs only after mgFlowCall returns, so an exception from it skips the emit.
        flowCollector.emit(block)
    }
}
