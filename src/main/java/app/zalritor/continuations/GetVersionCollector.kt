/*
 * Logs the call, then fetches version data from exApiClient and emits one ApiResult into the
 * collecting flow.
 */
package app.zalritor.continuations

import io.mimera.exlib.client.dto.ExVersionData

import io.mimera.exlib.client.dto.ExApiResponse

import io.mimera.fenlenix.repository.network.ApiResult

import remote.api.getVersion

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<ApiResult<ExApiResponse<ExVersionData>>>.getVersionCollector(client: ZalriTor) {
    Timber.i("GetVersion()")
    // The getVersion call runs inside the block given to exFlowCall, and what that returns is
    // emitted.
    val result = client.exFlowCall {
        client.exApiClient.getVersion()
    }
    emit(result)
}
