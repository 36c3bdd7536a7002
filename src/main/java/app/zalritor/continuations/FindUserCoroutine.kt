/*
 * Returns a cold flow that emits one mgFlowCall result of findPurchase for the query.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun findUserCoroutine(client: ZalriTor, query: String) = flow {
    emit(
        client.mgFlowCall { client.mgApi.findPurchase(query) }
    )
}
