/*
 * Gathers the app's network operations on one client that holds four API interfaces, and exposes
 * each operation as a cold Flow or a suspend function. Most flow builders pass their FlowCollector
 * to a continuation class or function in this package. That code calls back into this client's API
 * fields and its mgFlowCall or exFlowCall wrappers, then emits the results. flowOn(Dispatchers.IO)
 * moves that upstream work onto the IO dispatcher, while collection stays in the caller's context.
 * Nothing runs until a flow is collected, and each collection repeats the request.
 */
package app.zalritor.continuations

import io.mimera.fenlenix.repository.network.dto.response.ResDailyWorkId

import io.mimera.exlib.client.dto.ExVersionData

import io.mimera.exlib.client.dto.ExApiResponse

import api.LicenseApi
import api.MgApi
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.repository.network.dto.DailyPush
import io.mimera.fenlenix.repository.network.dto.Pagination
import io.mimera.fenlenix.repository.network.dto.response.ResDailyInfo
import io.mimera.fenlenix.repository.network.dto.response.MgResponse
import io.mimera.fenlenix.repository.network.dto.request.ReqLogEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import remote.api.UserApi
import remote.api.VersionService

/**
 * The API fields are public because the continuations reach them through their client reference,
 * for example client.mgApi.
 */
class ZalriTor(
    val api: LicenseApi,
    val mgApi: MgApi,
    val exApiClient: VersionService,
    val exAuthApiClient: UserApi
) : ApiCall() {

    /**
     * Runs AddActionFlow with actionType and registerId, using the flow builder's scope as its
     * collector.
     */
    fun loadContent(
        actionType: String,
        registerId: String,
    ): Flow<ApiResult<*>> =
        flow { AddActionFlow(this@ZalriTor, actionType, registerId).invoke(this) }.flowOn(Dispatchers.IO)

    /**
     * loadCategories and checkVersion both run getVersionCollector, so they produce the same
     * version-data flow.
     */
    fun loadCategories(): Flow<ApiResult<ExApiResponse<ExVersionData>>> =
        flow { getVersionCollector(this@ZalriTor) }.flowOn(Dispatchers.IO)

    /**
     * Unlike the flow methods, this suspends and returns the ApiResult directly, running on the
     * caller's dispatcher because no flowOn applies.
     */
    suspend fun logEvent(type: EventType): ApiResult<Any> = mgFlowCall {
        mgApi.logEvent(ReqLogEvent(type))
    }

    fun manageLike(contentId: String, action: String): Flow<ApiResult<*>> =
        flow { ManageLikeFlow(this@ZalriTor, contentId, action).invoke(this) }.flowOn(Dispatchers.IO)

    // The calls the screens and the app make; each runs its continuation in this package.

    fun getEmergencyNotice(): Flow<ApiResult<NoticeDetail>> = flow(EmergencyFlow(this)).flowOn(Dispatchers.IO)

    fun checkVersion(): Flow<ApiResult<ExApiResponse<ExVersionData>>> = flow { getVersionCollector(this@ZalriTor) }.flowOn(Dispatchers.IO)

    fun getDailyWorkId(): Flow<ApiResult<ResDailyWorkId>> = flow { RequestDailyWorkIdCont(this@ZalriTor).invoke(this) }.flowOn(Dispatchers.IO)

    /**
     * Alias of getDailyWorkId, and each call builds a new cold flow.
     */
    fun requestDailyWorkId() = getDailyWorkId()

    /**
     * DailyInfoBlock's invoke is passed as mgFlowCall's block, so the wrapped result is emitted
     * here instead of inside a continuation.
     */
    fun requestDailyInfo(): Flow<ApiResult<ResDailyInfo>> =
        flow { emit(mgFlowCall(DailyInfoBlock(this@ZalriTor)::invoke)) }.flowOn(Dispatchers.IO)

    fun readLetter(uid: String): Flow<Any> = flow { ReadLetterFlow(this@ZalriTor, uid).collect(this) }.flowOn(Dispatchers.IO)

    fun purchase(productId: String, purchaseToken: String): Flow<Any> =
        flow { PurchaseFlow(this@ZalriTor, productId, purchaseToken).collect(this) }.flowOn(Dispatchers.IO)

    fun migrateUserData(orderId: String): Flow<Any> =
        flow { MigrateUserDataFlow(this@ZalriTor, orderId).collect(this) }.flowOn(Dispatchers.IO)

    /**
     * Alias of migrateUserData.
     */
    fun migrateUserDataFlow(orderId: String) = migrateUserData(orderId)

    /**
     * findUserCoroutine already returns a Flow, so only flowOn is added. The same holds for the
     * likes, updateLetter and updateMarketing helpers.
     */
    fun findUser(orderId: String) = findUserCoroutine(this, orderId).flowOn(Dispatchers.IO)

    fun loadLikes(likeIds: List<String>) = getLikes(likeIds).flowOn(Dispatchers.IO)

    fun withdraw(select: Int, comment: String): Flow<Any?> = flow { Withdraw(this@ZalriTor, select, comment).invoke(this) }.flowOn(Dispatchers.IO)


    /**
     * The two-argument call resolves to another loadMailBox, not this one-argument member, so the
     * method does not recurse.
     */
    fun loadMailBox(pagination: Pagination?): Flow<Any> = flow { loadMailBox(this@ZalriTor, pagination) }.flowOn(Dispatchers.IO)

    fun deleteLetter(uid: String): Flow<Any?> = flow { DeleteLetterCont(this@ZalriTor, uid).invoke(this) }.flowOn(Dispatchers.IO)

    fun updateLetter(uid: String, time: Long) = updateLetterCoroutine(this, uid, time).flowOn(Dispatchers.IO)

    fun updateMarketing(agreed: Boolean) = updateMarketingCoroutine(this, agreed).flowOn(Dispatchers.IO)

    fun updateServicePush(enabled: Boolean): Flow<Any?> = flow { UpdateServicePush(this@ZalriTor, enabled).invoke(this) }.flowOn(Dispatchers.IO)

    fun dailyPushFlow(): Flow<ApiResult<DailyPush>?> = flow(DailyPushFlow(this)).flowOn(Dispatchers.IO)

    suspend fun updateFcm(token: String) = updateFcmCoroutine(this, token)

    /**
     * Alias of updateFcm, and like it, this is not moved to Dispatchers.IO.
     */
    suspend fun updateFCMToken(token: String) = updateFcm(token)

    /**
     * AddBreatheFlow takes uid before duration, the reverse of this method's parameter order.
     */
    fun addBreathe(duration: Int, uid: String): Flow<Any> = flow { AddBreatheFlow(this@ZalriTor, uid, duration).collect(this) }.flowOn(Dispatchers.IO)

    fun getBreatheDetail(uid: String): Flow<Any?> = flow { GetBreatheDetail(this@ZalriTor, uid).invoke(this) }.flowOn(Dispatchers.IO)

    /**
     * As with loadMailBox, the inner one-argument call resolves to a different function than this
     * zero-argument member.
     */
    fun loadBreatheList(): Flow<Any> = flow { loadBreatheList(this@ZalriTor) }.flowOn(Dispatchers.IO)

    /**
     * level is handed to LoadTalkListFlow as its page.
     */
    fun loadTalkListFlow(level: Int): Flow<ApiResult<*>?> = flow { LoadTalkListFlow(this@ZalriTor, level).invoke(this) }.flowOn(Dispatchers.IO)

    /**
     * Every profile field is nullable and is forwarded unchanged to UpdateUserInfo, which is
     * invoked directly with the collector.
     */
    fun updateUserInfo(nickname: String?, gender: Int?, birthYear: Int?, job: String?, interests: List<String>?, tutorial: Boolean?): Flow<Any?> =
        flow { UpdateUserInfo(this@ZalriTor, nickname, gender, birthYear, job, interests, tutorial)(this) }.flowOn(Dispatchers.IO)

    fun licenseRegister(lCode: String): Flow<Any?> = flow { licenseRegisterCollector(this@ZalriTor, lCode) }.flowOn(Dispatchers.IO)

    // (start, sign-in, profile)

    /** One call of the app's API, by the calls' own blocks. */
    suspend fun <T> execute(block: suspend () -> MgResponse<T>): ApiResult<T> = mgFlowCall(block)

    /**
     * Same as execute: both pass the block to mgFlowCall unchanged.
     */
    suspend fun <T> request(block: suspend () -> MgResponse<T>): ApiResult<T> = mgFlowCall(block)

    // (home)

    // (programs)

    // (letters)

    // (settings, billing)

    fun getLicenseInfo(): Flow<ApiResult<io.mimera.fenlenix.data.LicenseData>?> = flow(LicenseInfoFlow(this)).flowOn(Dispatchers.IO)

    /**
     * limit and offset are forwarded to loadBookmarkList unchanged.
     */
    fun getBookmarkList(limit: Int, offset: Int): Flow<Any> = flow { loadBookmarkList(this@ZalriTor, limit, offset) }.flowOn(Dispatchers.IO)
}
