/*
 * Emits one value: the breathe list request's result as returned by the repository's mgFlowCall.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.loadBreatheList(
    repository: ZalriTor
) {
    emit(repository.mgFlowCall { repository.mgApi.getBreatheList() })
}
