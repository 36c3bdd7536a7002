package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector

// ── getDailyPush ──────────────────────────────────────────────────────────────

internal class DailyPushFlow(private val client: ZalriTor) : suspend (FlowCollector<Result<ApiResp<Unit>>?>) -> Unit {
    /**
     * Each collection makes one daily push request and emits its apiCall result exactly once.
     */
    override suspend fun invoke(collector: FlowCollector<Result<ApiResp<Unit>>?>) {
        val value = client.apiCall { client.mgApi.getDailyPush() }
        collector.emit(value)
    }
}
