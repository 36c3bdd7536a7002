/*
 * Fetches the daily push once through client.mgFlowCall and emits that single result to whichever
 * collector runs this block; the collector's element type allows a null ApiResult.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.ApiResult

import io.mimera.fenlenix.repository.network.dto.DailyPush

import kotlinx.coroutines.flow.FlowCollector

// ── getDailyPush ──────────────────────────────────────────────────────────────

internal class DailyPushFlow(private val client: ZalriTor) : suspend (FlowCollector<ApiResult<DailyPush>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ApiResult<DailyPush>?>) {
        val value = client.mgFlowCall { client.mgApi.getDailyPush() }
        collector.emit(value)
    }
}
