package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

class GetColumnDetail(
	private val client: ZalriTor,
	private val columnId: String,
) {
	// Runs the request through the client and emits its result.
	public suspend operator fun invoke(collector: FlowCollector<Any?>) {
		// A new block is created on each invocation; nothing is cached between calls.
		collector.emit(client.mgFlowCall(GetColumnDetailBlock(client = client, columnId = columnId)::invoke))
	}
}
