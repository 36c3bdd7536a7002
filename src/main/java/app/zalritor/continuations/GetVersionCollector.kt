package app.zalritor.continuations

import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

/**
 * Logs the call, then emits exactly one value: the exFlowCall result.
 */
internal suspend fun FlowCollector<Any?>.getVersionCollector(client: ZalriTor) {
    AppLogger.logger.i("GetVersion()")
    val result = client.exFlowCall {
        client.versionApi.getVersion()
    }
    emit(result)
}
