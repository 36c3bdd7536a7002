/*
 * Returns a cold flow that emits one mgFlowCall result wrapping mgApi.getServicePush() each time
 * it is collected.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun ZalriTor.getServicePush() = flow {
    emit(mgFlowCall { mgApi.getServicePush() })
}
