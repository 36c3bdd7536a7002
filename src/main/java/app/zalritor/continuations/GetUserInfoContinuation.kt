/*
 * Returns a cold flow that emits one mgFlowCall result wrapping mgApi.getUserInfo() each time it
 * is collected.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun ZalriTor.getUserInfo() = flow {
    emit(mgFlowCall { mgApi.getUserInfo() })
}
