package app.zalritor.continuations

import api.LicenseApi
import api.MgApi
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.repository.network.dto.request.ReqLogEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import remote.api.UserApi
import remote.api.VersionService

/**
 * Each Flow below is cold, so every collection starts a new request. flowOn moves only the request
 * onto Dispatchers.IO, not the collector.
 */
class ZalriTor(
    val api: LicenseApi,
    val mgApi: MgApi,
    val exApiClient: VersionService,
    val exAuthApiClient: UserApi
) : ApiCall() {

    fun loadContent(
        actionType: String,
        registerId: String,
    ): Flow<ApiResult<*>> =
        flow { AddActionFlow(this@ZalriTor, actionType, registerId).invoke(this) }.flowOn(Dispatchers.IO)

    fun loadCategories(): Flow<Any?> =
        flow { getVersionCollector(this@ZalriTor) }.flowOn(Dispatchers.IO)

    /**
     * Unlike its neighbours, this returns one result directly and applies no dispatcher itself.
     */
    suspend fun logEvent(type: EventType): ApiResult<Any> = mgFlowCall {
        mgApi.logEvent(ReqLogEvent(type))
    }

    fun manageLike(contentId: String, action: String): Flow<ApiResult<*>> =
        flow { ManageLikeFlow(this@ZalriTor, contentId, action).invoke(this) }.flowOn(Dispatchers.IO)
}
