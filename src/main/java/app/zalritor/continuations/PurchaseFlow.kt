/*
 * Posts a ReqPurchase carrying user and orderId through client.mgApi.postPurchase inside
 * client.mgFlowCall, then emits whatever that call returns to the collector.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.request.ReqPurchase
import kotlinx.coroutines.flow.FlowCollector

class PurchaseFlow(
    private val client: ZalriTor,
    private val user: String,
    private val orderId: String,
) {

    suspend fun collect(collector: FlowCollector<Any>) {
        val result = client.mgFlowCall {
            client.mgApi.postPurchase(ReqPurchase(user, orderId))
        }
        collector.emit(result)
    }
}
