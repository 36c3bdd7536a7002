package app.zalritor.continuations

import remote.api.getVersion

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Logs the call, then emits exactly one value: the exFlowCall result.
 */
internal suspend fun FlowCollector<Any?>.getVersionCollector(client: ZalriTor) {
    Timber.i("GetVersion()")
    val result = client.exFlowCall {
        client.exApiClient.getVersion()
    }
    emit(result)
}
