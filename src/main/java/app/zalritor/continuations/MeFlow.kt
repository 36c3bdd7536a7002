/*
 * Fetches the current user from the auth client after logging a warning-level marker, then emits
 * the result.
 */
package app.zalritor.continuations

import timber.log.Timber

import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.flow.FlowCollector

class MeFlow internal constructor(private val client: ZalriTor) {
    suspend operator fun invoke(collector: FlowCollector<ApiResult<*>?>) {
        Timber.w("ME!!!!!")
        // exFlowCall wraps this call instead of mgFlowCall because it goes to the auth client
        // rather than mgApi.
        val res = client.exFlowCall {
            client.exAuthApiClient.getMe()
        }
        collector.emit(res)
    }
}
