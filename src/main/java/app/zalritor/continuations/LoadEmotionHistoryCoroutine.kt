package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import kotlinx.coroutines.flow.FlowCollector

/**
 * Paging values pass through unchanged, with no range check before the request.
 */
internal suspend fun FlowCollector<Any>.loadEmotionHistory(
    repository: ZalriTor,
    pageNumber: Int,
    pageSize: Int
) {
    emit(repository.mgFlowCall { repository.mgApi.getEmotionHistory(pageNumber, pageSize) })
}
