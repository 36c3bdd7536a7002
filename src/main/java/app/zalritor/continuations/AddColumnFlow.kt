/*
 * Wraps payload in a ReqAddColumn, posts it through client.mgApi.addColumn inside
 * client.mgFlowCall, and passes the returned result to the collector.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.request.ReqAddColumn
import kotlinx.coroutines.flow.FlowCollector

class AddColumnFlow(
    private val client: ZalriTor,
    private val payload: String,
) {
    suspend fun collect(collector: FlowCollector<Any>) {
        val result = client.mgFlowCall {
            client.mgApi.addColumn(
                ReqAddColumn(payload)
            )
        }
        // Emitted once per collect call.
        collector.emit(result)
    }
}
