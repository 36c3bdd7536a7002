/*
 * Emits, once, the result of fetching letter sample phrases through the repository's mgFlowCall.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.loadLetterSamples(repository: ZalriTor) {
    emit(repository.mgFlowCall { repository.mgApi.getLetterSamplePhrases() })
}
