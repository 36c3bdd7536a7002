package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

class GetBreatheDetail(
	private val client: ZalriTor,
	private val breatheId: String,
) {
	// Runs the request through the client and emits its result.
	public suspend operator fun invoke(collector: FlowCollector<Any?>) {
		// Exactly one value is emitted per invocation: whatever mgFlowCall returns for the
		// deferred request.
		collector.emit(client.mgFlowCall(GetBreatheDetailBlock(client = client, breatheId = breatheId)::invoke))
	}
}
