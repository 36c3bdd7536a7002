/*
 * Emits the letter list request's result once; this loader is public, not internal.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any>.loadLetterList(repository: ZalriTor) {
    emit(repository.mgFlowCall { repository.mgApi.getLetterList() })
}
