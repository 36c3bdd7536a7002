/*
 * Fetches one page of the talk list and emits the wrapped result, with the collector typed loosely
 * as ApiResult<*>?.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * page is passed to getTalkList unchanged. ZalriTor.loadTalkListFlow fills it with its level
 * argument.
 */
class LoadTalkListFlow internal constructor(
    private val client: ZalriTor,
    private val page: Int
) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>?>) {
        val res = client.mgFlowCall {
            client.mgApi.getTalkList(
                page
            )
        }

        collector.emit(res)
    }
}
