/*
 * Declares the Retrofit client for the app's v2 backend. Each suspend method maps to one HTTP call
 * whose relative path is resolved against the Retrofit base URL. Its JSON reply is read into the
 * MgResponse envelope, with the payload type given as the type argument. Several DTOs travel both
 * ways: DailyPush and ServicePush are read by a GET and sent back by a PATCH on the same path, and
 * ReqUpdateLetter serves both adding and editing a letter. The interface holds no state of its
 * own.
 */
package api

import com.google.gson.JsonObject
import io.mimera.fenlenix.PurchaseItem
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.Interest
import io.mimera.fenlenix.data.Job
import io.mimera.fenlenix.data.LanguagePack
import io.mimera.fenlenix.data.LetterGuide
import io.mimera.fenlenix.data.LicenseData
import io.mimera.fenlenix.data.LikeData
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.data.ResRegister
import io.mimera.fenlenix.data.user.UserData
import io.mimera.fenlenix.repository.network.dto.DailyPush
import io.mimera.fenlenix.repository.network.dto.ServicePush
import io.mimera.fenlenix.repository.network.dto.request.ReqAddAction
import io.mimera.fenlenix.repository.network.dto.request.ReqAddBreathe
import io.mimera.fenlenix.repository.network.dto.request.ReqAddColumn
import io.mimera.fenlenix.repository.network.dto.request.ReqAddTalk
import io.mimera.fenlenix.repository.network.dto.request.ReqEmotionTags
import io.mimera.fenlenix.repository.network.dto.request.ReqLicense
import io.mimera.fenlenix.repository.network.dto.request.ReqLicenseUnsubscribe
import io.mimera.fenlenix.repository.network.dto.request.ReqLikeManage
import io.mimera.fenlenix.repository.network.dto.request.ReqLogEvent
import io.mimera.fenlenix.repository.network.dto.request.ReqMigrate
import io.mimera.fenlenix.repository.network.dto.request.ReqPurchase
import io.mimera.fenlenix.repository.network.dto.request.ReqSetEmotion
import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateFcm
import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateLetter
import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateMarketing
import io.mimera.fenlenix.repository.network.dto.request.ReqUpdateUserInfo
import io.mimera.fenlenix.repository.network.dto.request.ReqWithdraw
import io.mimera.fenlenix.repository.network.dto.response.MgResponse
import io.mimera.fenlenix.repository.network.dto.response.ResAdd
import io.mimera.fenlenix.repository.network.dto.response.ResBookmarkList
import io.mimera.fenlenix.repository.network.dto.response.ResDailyInfo
import io.mimera.fenlenix.repository.network.dto.response.ResDailyWorkId
import io.mimera.fenlenix.repository.network.dto.response.ResDialogue
import io.mimera.fenlenix.repository.network.dto.response.ResEmotionHistory
import io.mimera.fenlenix.repository.network.dto.response.ResEmotionTags
import io.mimera.fenlenix.repository.network.dto.response.ResFind
import io.mimera.fenlenix.repository.network.dto.response.ResFirebaseToken
import io.mimera.fenlenix.repository.network.dto.response.ResGetMarketing
import io.mimera.fenlenix.repository.network.dto.response.ResLikeManage
import io.mimera.fenlenix.repository.network.dto.response.ResMailBox
import io.mimera.fenlenix.repository.network.dto.response.ResNoticeList
import io.mimera.fenlenix.repository.network.dto.response.ResProgramHistory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method is suspend and returns the body type rather than Response. Retrofit therefore
 * throws HttpException for a non-2xx status and an IOException for a transport failure, so callers
 * must catch these instead of checking a status code.
 */
interface MgApi {

    @GET(value = "v2/notice/list")
    suspend fun getNoticeList(): MgResponse<ResNoticeList>

    /**
     * Retrofit repeats the talkUuid parameter once per list element, so a list of a and b becomes
     * talkUuid=a&talkUuid=b, and an empty list sends no talkUuid at all. The reply is a map from
     * string keys to LikeData.
     */
    @GET("v2/talk/list/like")
    suspend fun getTalkLikes(@Query("talkUuid") uuidList: List<String>): MgResponse<Map<String, LikeData>>

    @GET("v2/iap/aos/items")
    suspend fun getPurchaseItems(): MgResponse<List<PurchaseItem>>

    @GET(value = "v2/interest/list")
    suspend fun getInterests() : MgResponse<List<Interest>>

    /**
     * The purchaseId is URL-encoded into its path segment, so a slash or space in it stays inside
     * that one segment.
     */
    @GET("v2/iap/find/{purchaseId}")
    suspend fun findPurchase(@Path("purchaseId") purchaseId: String): MgResponse<ResFind>

    /**
     * postPurchase, migratePurchase, unsubscribeLicense and getLicenseInfo all return LicenseData,
     * so any of them yields the same license shape.
     */
    @POST(value = "v2/iap/aos/purchase.do")
    suspend fun postPurchase(@Body reqPurchase: ReqPurchase): MgResponse<LicenseData>

    /**
     * Pages by limit and offset, while getProgramHistory and getMailBox pass a single JsonObject under
     * pagination.
     */
    @GET(value = "v2/bookmark/list")
    suspend fun getBookmarkList(@Query("limit") limit: Int, @Query("offset") offset: Int): MgResponse<ResBookmarkList>

    @GET(value = "v2/job/list")
    suspend fun getJobs() : MgResponse<List<Job>>

    /**
     * The bookmark endpoint reuses the like DTOs, ReqLikeManage as body and ResLikeManage as
     * reply.
     */
    @POST(value = "v2/bookmark/manage")
    suspend fun manageBookmark(@Body reqLikeManage: ReqLikeManage): MgResponse<ResLikeManage>

    @GET(value = "v2/column/detail")
    suspend fun getColumnDetail(@Query("uid") uid: String): MgResponse<ContentData.Column>

    @POST(value = "v2/talk/add")
    suspend fun addTalk(@Body reqAddTalk: ReqAddTalk): MgResponse<ResAdd>

    /**
     * The payload is typed as Any, so nothing beyond the envelope is mapped to a known class;
     * every other method typed MgResponse<Any> behaves the same.
     */
    @POST(value = "v2/emotion/set")
    suspend fun setEmotion(@Body reqSetEmotion: ReqSetEmotion): MgResponse<Any>

    @POST(value = "v2/column/add")
    suspend fun addColumn(@Body reqAddColumn: ReqAddColumn): MgResponse<ResAdd>

    /**
     * Sent as PATCH, so the body carries only the fields being updated; single fields are cleared
     * through the DELETE calls below instead.
     */
    @PATCH(value = "v2/user/info")
    suspend fun updateUserInfo(@Body reqUpdateUserInfo: ReqUpdateUserInfo): MgResponse<Any>

    @PATCH(value = "v2/user/push/daily")
    suspend fun updateDailyPush(@Body dailyPush: DailyPush): MgResponse<Any>

    @GET(value = "v2/user/push/service")
    suspend fun getServicePush(): MgResponse<ServicePush>

    /**
     * Clears one profile field with a bodyless DELETE; deleteGender, deleteInterest and deleteJob
     * follow the same shape for their own fields.
     */
    @DELETE(value = "v2/user/info/birthYear")
    suspend fun deleteBirthYear(): MgResponse<Any>

    @POST(value = "v2/letter/add")
    suspend fun addLetter(@Body reqUpdateLetter: ReqUpdateLetter): MgResponse<ResAdd>

    /**
     * pagination goes out as a single query value: unless a registered converter factory supplies
     * a string converter, Retrofit uses JsonObject.toString(), so the JSON text is URL-encoded
     * into the query string. When programType is null, Retrofit leaves that parameter out of the
     * URL entirely.
     */
    @GET(value = "v2/garden/history/programs")
    suspend fun getProgramHistory(
        @Query("pagination") pagination: JsonObject,
        @Query("programType") programType: String?
    ): MgResponse<ResProgramHistory>

    @GET(value = "v2/letter/samplePhrases")
    suspend fun getLetterSamplePhrases(): MgResponse<LetterGuide>

    /**
     * Takes a ReqMigrate and returns the resulting LicenseData, the same reply type as a fresh
     * purchase.
     */
    @POST(value = "v2/iap/migrate.do")
    suspend fun migratePurchase(@Body reqMigrate: ReqMigrate): MgResponse<LicenseData>

    @GET(value = "v2/license/info")
    suspend fun getLicenseInfo(): MgResponse<LicenseData>

    @POST(value = "v2/breath/add")
    suspend fun addBreathe(@Body reqAddBreathe: ReqAddBreathe): MgResponse<ResAdd>

    @GET(value = "v2/user/push/daily")
    suspend fun getDailyPush(): MgResponse<DailyPush>

    /**
     * Issued as a POST with no body despite the get prefix; changing the verb would change the
     * request the server receives.
     */
    @POST(value = "v2/daily/info")
    suspend fun getDailyInfo(): MgResponse<ResDailyInfo>

    @GET(value = "v2/user/marketing")
    suspend fun getMarketing(): MgResponse<ResGetMarketing>

    @PATCH(value = "v2/user/marketing")
    suspend fun updateMarketing(@Body reqUpdateMarketing: ReqUpdateMarketing): MgResponse<Any>

    @GET(value = "v2/user/info")
    suspend fun getUserInfo(): MgResponse<UserData>

    /**
     * level is sent as a plain integer query parameter, and the reply is a list of summaries
     * rather than full talk details, which come from getTalkDetail by uid.
     */
    @GET(value = "v2/talk/list")
    suspend fun getTalkList(@Query("level") level: Int): MgResponse<List<ContentData.Summary>>

    @PATCH(value = "v2/user/fcmToken")
    suspend fun updateFcmToken(@Body reqUpdateFcm: ReqUpdateFcm): MgResponse<Any>

    @DELETE(value = "v2/user/info/gender")
    suspend fun deleteGender(): MgResponse<Any>

    @DELETE(value = "v2/user/info/interest")
    suspend fun deleteInterest(): MgResponse<Any>

    /**
     * method is passed through as a raw query string and is not checked here.
     */
    @GET(value = "v2/user/token")
    suspend fun getFirebaseToken(@Query("method") method: String): MgResponse<ResFirebaseToken>

    /**
     * A PATCH with no body; the path alone tells the server what to do.
     */
    @PATCH(value = "v2/user/info/skip")
    suspend fun skipUserInfo(): MgResponse<Any>

    @POST(value = "v2/action/add")
    suspend fun addAction(@Body reqAddAction: ReqAddAction): MgResponse<ResAdd>

    /**
     * Pages with the same JsonObject-as-query scheme as getProgramHistory.
     */
    @GET(value = "v2/histories/letters")
    suspend fun getMailBox(@Query("pagination") pagination: JsonObject): MgResponse<ResMailBox>

    @POST(value = "v2/license/unsubscribe.do")
    suspend fun unsubscribeLicense(@Body reqLicenseUnsubscribe: ReqLicenseUnsubscribe): MgResponse<LicenseData>

    /**
     * Marks the letter as read through a GET on a path ending in read.do; the uuid is URL-encoded
     * into its segment, as in registerLetterEvent below.
     */
    @GET(value = "v2/histories/letters/{uuid}/read.do")
    suspend fun markLetterRead(@Path("uuid") letterUuid: String): MgResponse<Any>

    @POST(value = "v2/eventLogs")
    suspend fun logEvent(@Body reqLogEvent: ReqLogEvent): MgResponse<Any>

    @GET(value = "v2/greetings/json")
    suspend fun getLanguagePack(): MgResponse<LanguagePack>

    /**
     * Returns the onboarding dialogue as ResDialogue, with no parameters.
     */
    @GET(value = "v2/chatbot/dialogs/onboarding")
    suspend fun getOnboardingDialogue(): MgResponse<ResDialogue>

    @DELETE(value = "v2/histories/letters/{uuid}")
    suspend fun deleteLetter(@Path("uuid") letterUuid: String): MgResponse<Any>

    /**
     * Reuses the ReqUpdateLetter body of addLetter but targets an existing letter by uuid with
     * PATCH. addLetter returns ResAdd, while this returns an untyped payload.
     */
    @PATCH(value = "v2/histories/letters/{uuid}")
    suspend fun updateLetter(
        @Path("uuid") letterUuid: String,
        @Body reqUpdateLetter: ReqUpdateLetter
    ): MgResponse<Any>

    @GET(value = "v2/breath/list")
    suspend fun getBreatheList(): MgResponse<List<ContentData.Summary>>

    /**
     * Each content detail call takes the content uid as a query parameter and returns its own
     * ContentData subtype.
     */
    @GET(value = "v2/breath/detail")
    suspend fun getBreatheDetail(@Query("uid") uid: String): MgResponse<ContentData.Breathe>

    @GET(value = "v2/talk/detail")
    suspend fun getTalkDetail(@Query("uid") uid: String): MgResponse<ContentData.Talvomex>

    @GET(value = "v2/notice/detail")
    suspend fun getNoticeDetail(@Query("uid") uid: String): MgResponse<NoticeDetail>

    @GET(value = "v2/notice/emergency")
    suspend fun getEmergencyNotice(): MgResponse<NoticeDetail>

    /**
     * year and month go out as two separate integer query parameters and are not range-checked
     * here.
     */
    @GET(value = "v2/garden/history/emotions")
    suspend fun getEmotionHistory(@Query("year") year: Int, @Query("month") month: Int): MgResponse<ResEmotionHistory>

    /**
     * Lists tags with a POST, so the filter travels in a ReqEmotionTags body, and the reply is a
     * list.
     */
    @POST(value = "v2/emotion/tag/list")
    suspend fun getEmotionTags(@Body reqEmotionTags: ReqEmotionTags): MgResponse<List<ResEmotionTags>>

    @GET(value = "v2/letter/list")
    suspend fun getLetterList(): MgResponse<List<ContentData.Letter>>

    @GET(value = "v2/action/detail")
    suspend fun getActionDetail(@Query("uid") uid: String): MgResponse<ContentData.Action>

    @GET(value = "v2/daily/work/request")
    suspend fun requestDailyWork(): MgResponse<ResDailyWorkId>

    /**
     * Sends the same ReqLicense type as LicenseApi.verify, but the reply is ResRegister rather
     * than LicenseData.
     */
    @POST(value = "v2/license/register")
    suspend fun registerLicense(@Body reqLicense: ReqLicense): MgResponse<ResRegister>

    /**
     * Withdrawal is a POST with a ReqWithdraw body, not a DELETE on the user.
     */
    @POST(value = "v2/user/withdraw")
    suspend fun withdrawUser(@Body reqWithdraw: ReqWithdraw): MgResponse<Any>

    /**
     * The counterpart of getServicePush: the same ServicePush type is sent back with PATCH.
     */
    @PATCH(value = "v2/user/push/service")
    suspend fun updateServicePush(@Body servicePush: ServicePush): MgResponse<Any>

    /**
     * Like markLetterRead, this is a GET on a per-letter path ending in .do.
     */
    @GET(value = "v2/histories/letters/{uuid}/eventRegister.do")
    suspend fun registerLetterEvent(@Path("uuid") letterUuid: String): MgResponse<Any>

    @DELETE(value = "v2/user/info/job")
    suspend fun deleteJob(): MgResponse<Any>

    @GET(value = "v2/action/list")
    suspend fun getActionList(): MgResponse<List<ContentData.Action>>


}
