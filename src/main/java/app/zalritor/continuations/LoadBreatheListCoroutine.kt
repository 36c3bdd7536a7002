package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one value, whatever mgFlowCall returns for the breathe list request.
 */
internal suspend fun FlowCollector<Any>.loadBreatheList(
    repository: ZalriTor
) {
    emit(repository.mgFlowCall { repository.mgApi.getBreatheList() })
}
