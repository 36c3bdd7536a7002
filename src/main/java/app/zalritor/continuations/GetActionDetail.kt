package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

class GetActionDetail(
	private val client: ZalriTor,
	private val actionId: String,
) {
	// Runs the request through the client and emits its result.
	public suspend operator fun invoke(collector: FlowCollector<Any?>) {
		// Passing invoke as a reference defers the request until mgFlowCall calls it.
		collector.emit(client.mgFlowCall(GetActionDetailBlock(client = client, actionId = actionId)::invoke))
	}
}
