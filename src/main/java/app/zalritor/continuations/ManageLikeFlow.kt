/*
 * Sends a like action for one content item, packed as ReqLikeManage, through the manageBookmark
 * endpoint and emits the wrapped result.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.request.ReqLikeManage
import kotlinx.coroutines.flow.FlowCollector

/**
 * action is forwarded exactly as given, and no check of its value is made here.
 */
class ManageLikeFlow(private val client: ZalriTor, private val contentId: String, private val action: String) {

    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>>) {
        val res = client.mgFlowCall {
            client.mgApi.manageBookmark(ReqLikeManage(contentId, action))
        }
        collector.emit(res)
    }
}
