/*
 * Sends an add-action request and emits the outcome to a flow collector. The invoker builds a
 * ReqAddAction from the stored type and data and calls addAction; invoke passes it to the client's
 * mgFlowCall and emits whatever ApiResult comes back.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.ResAdd

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.request.ReqAddAction
import io.mimera.fenlenix.repository.network.dto.response.MgResponse
import kotlinx.coroutines.flow.FlowCollector

class AddActionFlow(
    val client: ZalriTor,
    val actionType: String,
    val actionData: String,
    ) {

    private class AddActionInvoker(
        val client: ZalriTor,
        val actionType: String,
        val actionData: String,
        ):suspend()-> MgResponse<ResAdd> {
        override suspend fun invoke(): MgResponse<ResAdd> {
            val req = ReqAddAction(actionType, actionData)
            return client.mgApi.addAction(req)
        }

    }

    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        // A fresh invoker is built on each call, so every collection sends a new request.
        val res = client.mgFlowCall(block = AddActionInvoker(client, actionType, actionData))
        return collector.emit(res)
    }


}
