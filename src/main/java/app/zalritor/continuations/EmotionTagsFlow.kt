/*
 * Fetches the emotion tags for the tagId given at construction and emits the single ApiResult list
 * that mgFlowCall returns.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult

import io.mimera.fenlenix.repository.network.dto.response.ResEmotionTags

import io.mimera.fenlenix.repository.network.dto.request.ReqEmotionTags
import kotlinx.coroutines.flow.FlowCollector

internal class EmotionTagsFlow(private val client: ZalriTor, private val tagId: Int) : suspend (FlowCollector<ApiResult<List<ResEmotionTags>>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResult<List<ResEmotionTags>>?>) {
        val value = client.mgFlowCall {
            // The request object is built inside the mgFlowCall block, so building it is part of
            // the wrapped call.
            val tags = ReqEmotionTags(tagId)
            client.mgApi.getEmotionTags(tags)
        }
        collector.emit(value)
    }

}
