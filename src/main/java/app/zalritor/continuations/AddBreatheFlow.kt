/*
 * Builds a ReqAddBreathe from payload and count, sends it through client.mgApi.addBreathe inside
 * client.mgFlowCall, then emits that call's result to the collector once.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.request.ReqAddBreathe
import kotlinx.coroutines.flow.FlowCollector

class AddBreatheFlow(
    private val client: ZalriTor,
    private val payload: String,
    private val count: Int,
) {

    suspend fun collect(collector: FlowCollector<Any>) {
        val result = client.mgFlowCall {
            client.mgApi.addBreathe(
                ReqAddBreathe(
                    payload,
                    count,
                )
            )
        }
        // Reached only after mgFlowCall returns.
        collector.emit(result)
    }
}
