/*
 * Returns a cold flow that emits one mgFlowCall result wrapping mgApi.getTalkDetail(talkId) each
 * time it is collected.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun ZalriTor.getTalkDetail(talkId: String) = flow {
    emit(mgFlowCall { mgApi.getTalkDetail(talkId) })
}
