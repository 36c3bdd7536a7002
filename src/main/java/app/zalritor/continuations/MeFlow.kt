package app.zalritor.continuations

import app.zalritor.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class MeFlow internal constructor(private val client: ZalriTor) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>?>) {
        oc.a_2.a.i("ME!!!!!")
        // Goes through exFlowCall and exAuthApiClient rather than the mgApi path used elsewhere.
        val res = client.exFlowCall {
            client.exAuthApiClient.getMe()
        }
        collector.emit(res)
    }
}
