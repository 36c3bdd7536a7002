/*
 * Emits one result from a paged emotion history request wrapped by mgFlowCall.
 */
package app.zalritor.continuations

import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.response.ResEmotionHistory
import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector is typed to ApiResult<ResEmotionHistory>, so mgFlowCall's result must match that
 * type here.
 */
internal suspend fun FlowCollector<ApiResult<ResEmotionHistory>>.loadEmotionHistory(
    repository: ZalriTor,
    pageNumber: Int,
    pageSize: Int
) {
    emit(repository.mgFlowCall { repository.mgApi.getEmotionHistory(pageNumber, pageSize) })
}
