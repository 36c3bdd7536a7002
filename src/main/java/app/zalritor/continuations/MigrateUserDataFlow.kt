/*
 * Sends the given receipt as a ReqMigrate to client.mgApi.migratePurchase inside client.mgFlowCall
 * and emits the returned result to the collector once.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.dto.request.ReqMigrate
import kotlinx.coroutines.flow.FlowCollector

class MigrateUserDataFlow(
    private val client: ZalriTor,
    private val receipt: String,
) {
    suspend fun collect(collector: FlowCollector<Any>) {
        val result = client.mgFlowCall {
            client.mgApi.migratePurchase(ReqMigrate(receipt))
        }
        collector.emit(result)
    }
}
