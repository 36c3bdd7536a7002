/*
 * Builds a WithdrawBlock from the code and reason, runs its bound invoke through the client's
 * mgFlowCall, and emits the returned value to the collector.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

class Withdraw(
	private val client: ZalriTor,
	private val withdrawCode: kotlin.Int,
	private val withdrawReason: String,
) {
	// Runs the request through the client and emits its result.
	public suspend operator fun invoke(collector: FlowCollector<Any?>) {
		collector.emit(
			client.mgFlowCall(
				WithdrawBlock(
					client = client,
					withdrawCode = withdrawCode,
					withdrawReason = withdrawReason,
				)::invoke
			)
		)
	}
}
