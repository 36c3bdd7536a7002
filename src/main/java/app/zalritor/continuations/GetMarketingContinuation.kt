/*
 * Returns a cold flow that emits one mgFlowCall result wrapping mgApi.getMarketing() each time it
 * is collected.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun ZalriTor.getMarketing() = flow {
    emit(mgFlowCall { mgApi.getMarketing() })
}
