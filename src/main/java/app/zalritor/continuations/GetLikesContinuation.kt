/*
 * Returns a cold flow that emits one mgFlowCall result wrapping mgApi.getTalkLikes(likeIds) each
 * time it is collected.
 */
package app.zalritor.continuations

import kotlinx.coroutines.flow.flow

fun ZalriTor.getLikes(likeIds: List<String>) = flow {
    emit(mgFlowCall { mgApi.getTalkLikes(likeIds) })
}
