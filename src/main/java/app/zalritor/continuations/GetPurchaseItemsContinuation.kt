/*
 * Returns a cold flow that emits one mgFlowCall result wrapping mgApi.getPurchaseItems() each time
 * it is collected.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun ZalriTor.getPurchaseItems() = flow {
    emit(mgFlowCall { mgApi.getPurchaseItems() })
}
