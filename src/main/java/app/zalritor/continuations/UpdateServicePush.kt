package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

class UpdateServicePush(
	private val client: ZalriTor,
	private val enabled: Boolean,
) {
	// Runs the request through the client and emits its result.
	public suspend operator fun invoke(collector: FlowCollector<Any?>) {
		// The block's invoke is passed by reference, so mgFlowCall decides when the request runs.
		collector.emit(client.mgFlowCall(UpdateServicePushBlock(client = client, enabled = enabled)::invoke))
	}
}
