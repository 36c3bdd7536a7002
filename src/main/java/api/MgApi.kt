package api

import com.google.gson.k_2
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
import nc.a_2
import nc.b
import nc.f_2
import nc.n_2
import nc.o
import nc.s_2
import nc.t_2

/**
 * Every call suspends and wraps its payload in MgResponse; calls typed MgResponse<Any> give
 * callers no typed body.
 */
interface MgApi {

    @f_2(value = "v2/notice/list")
    suspend fun getNoticeList(): MgResponse<ResNoticeList>

    /**
     * All uuids go under the single name talkUuid, and results come back as a String-keyed map of
     * LikeData, not a list.
     */
    @f_2("v2/talk/list/like")
    suspend fun getTalkLikes(@t_2("talkUuid") uuidList: List<String>): MgResponse<Map<String, LikeData>>

    @f_2("v2/iap/aos/items")
    suspend fun getPurchaseItems(): MgResponse<List<PurchaseItem>>

    @f_2(value = "v2/interest/list")
    suspend fun getInterests() : MgResponse<List<Interest>>

    /**
     * The {purchaseId} placeholder and the parameter's name string must be renamed together.
     */
    @f_2("v2/iap/find/{purchaseId}")
    suspend fun findPurchase(@s_2("purchaseId") purchaseId: String): MgResponse<ResFind>

    /**
     * postPurchase, migratePurchase, unsubscribeLicense and getLicenseInfo all return LicenseData,
     * so one type carries license state after each.
     */
    @o(value = "v2/iap/aos/purchase.do")
    suspend fun postPurchase(@a_2 reqPurchase: ReqPurchase): MgResponse<LicenseData>

    /**
     * Pages by limit and offset, while getProgramHistory and getMailBox pass a single k_2 under
     * pagination.
     */
    @f_2(value = "v2/bookmark/list")
    suspend fun getBookmarkList(@t_2("limit") limit: Int, @t_2("offset") offset: Int): MgResponse<ResBookmarkList>

    @f_2(value = "v2/job/list")
    suspend fun getJobs() : MgResponse<List<Job>>

    @o(value = "v2/bookmark/manage")
    suspend fun manageBookmark(@a_2 reqLikeManage: ReqLikeManage): MgResponse<ResLikeManage>

    @f_2(value = "v2/column/detail")
    suspend fun getColumnDetail(@t_2("uid") uid: String): MgResponse<ContentData.Column>

    @o(value = "v2/talk/add")
    suspend fun addTalk(@a_2 reqAddTalk: ReqAddTalk): MgResponse<ResAdd>

    @o(value = "v2/emotion/set")
    suspend fun setEmotion(@a_2 reqSetEmotion: ReqSetEmotion): MgResponse<Any>

    @o(value = "v2/column/add")
    suspend fun addColumn(@a_2 reqAddColumn: ReqAddColumn): MgResponse<ResAdd>

    /**
     * updateUserInfo and getUserInfo share v2/user/info with different annotations;
     * ReqUpdateUserInfo goes out, UserData comes back.
     */
    @n_2(value = "v2/user/info")
    suspend fun updateUserInfo(@a_2 reqUpdateUserInfo: ReqUpdateUserInfo): MgResponse<Any>

    /**
     * v2/user/push/daily is shared with getDailyPush, and both use DailyPush, so a field added
     * there affects reading and writing.
     */
    @n_2(value = "v2/user/push/daily")
    suspend fun updateDailyPush(@a_2 dailyPush: DailyPush): MgResponse<Any>

    @f_2(value = "v2/user/push/service")
    suspend fun getServicePush(): MgResponse<ServicePush>

    /**
     * birthYear, gender, interest and job each have their own path under v2/user/info and take no
     * body.
     */
    @b(value = "v2/user/info/birthYear")
    suspend fun deleteBirthYear(): MgResponse<Any>

    @o(value = "v2/letter/add")
    suspend fun addLetter(@a_2 reqUpdateLetter: ReqUpdateLetter): MgResponse<ResAdd>

    @f_2(value = "v2/garden/history/programs")
    suspend fun getProgramHistory(
        @t_2("pagination") pagination: k_2,
        @t_2("programType") programType: String
    ): MgResponse<ResProgramHistory>

    @f_2(value = "v2/letter/samplePhrases")
    suspend fun getLetterSamplePhrases(): MgResponse<LetterGuide>

    @o(value = "v2/iap/migrate.do")
    suspend fun migratePurchase(@a_2 reqMigrate: ReqMigrate): MgResponse<LicenseData>

    @f_2(value = "v2/license/info")
    suspend fun getLicenseInfo(): MgResponse<LicenseData>

    @o(value = "v2/breath/add")
    suspend fun addBreathe(@a_2 reqAddBreathe: ReqAddBreathe): MgResponse<ResAdd>

    @f_2(value = "v2/user/push/daily")
    suspend fun getDailyPush(): MgResponse<DailyPush>

    @o(value = "v2/daily/info")
    suspend fun getDailyInfo(): MgResponse<ResDailyInfo>

    @f_2(value = "v2/user/marketing")
    suspend fun getMarketing(): MgResponse<ResGetMarketing>

    /**
     * Marketing is read as ResGetMarketing but sent as ReqUpdateMarketing, so the two types change
     * independently.
     */
    @n_2(value = "v2/user/marketing")
    suspend fun updateMarketing(@a_2 reqUpdateMarketing: ReqUpdateMarketing): MgResponse<Any>

    @f_2(value = "v2/user/info")
    suspend fun getUserInfo(): MgResponse<UserData>

    /**
     * level is passed through unchecked.
     */
    @f_2(value = "v2/talk/list")
    suspend fun getTalkList(@t_2("level") level: Int): MgResponse<List<ContentData.Summary>>

    @n_2(value = "v2/user/fcmToken")
    suspend fun updateFcmToken(@a_2 reqUpdateFcm: ReqUpdateFcm): MgResponse<Any>

    @b(value = "v2/user/info/gender")
    suspend fun deleteGender(): MgResponse<Any>

    @b(value = "v2/user/info/interest")
    suspend fun deleteInterest(): MgResponse<Any>

    /**
     * method is any String; nothing here limits its values.
     */
    @f_2(value = "v2/user/token")
    suspend fun getFirebaseToken(@t_2("method") method: String): MgResponse<ResFirebaseToken>

    @n_2(value = "v2/user/info/skip")
    suspend fun skipUserInfo(): MgResponse<Any>

    @o(value = "v2/action/add")
    suspend fun addAction(@a_2 reqAddAction: ReqAddAction): MgResponse<ResAdd>

    @f_2(value = "v2/histories/letters")
    suspend fun getMailBox(@t_2("pagination") pagination: k_2): MgResponse<ResMailBox>

    @o(value = "v2/license/unsubscribe.do")
    suspend fun unsubscribeLicense(@a_2 reqLicenseUnsubscribe: ReqLicenseUnsubscribe): MgResponse<LicenseData>

    /**
     * letterUuid fills {uuid}; the placeholder and the name string must be renamed together.
     */
    @f_2(value = "v2/histories/letters/{uuid}/read.do")
    suspend fun markLetterRead(@s_2("uuid") letterUuid: String): MgResponse<Any>

    @o(value = "v2/eventLogs")
    suspend fun logEvent(@a_2 reqLogEvent: ReqLogEvent): MgResponse<Any>

    @f_2(value = "v2/greetings/json")
    suspend fun getLanguagePack(): MgResponse<LanguagePack>

    @f_2(value = "v2/chatbot/dialogs/onboarding")
    suspend fun getOnboardingDialogue(): MgResponse<ResDialogue>

    /**
     * deleteLetter and updateLetter share this path and differ only by annotation and body.
     */
    @b(value = "v2/histories/letters/{uuid}")
    suspend fun deleteLetter(@s_2("uuid") letterUuid: String): MgResponse<Any>

    /**
     * Reuses ReqUpdateLetter from addLetter, with the target uuid in the path instead.
     */
    @n_2(value = "v2/histories/letters/{uuid}")
    suspend fun updateLetter(
        @s_2("uuid") letterUuid: String,
        @a_2 reqUpdateLetter: ReqUpdateLetter
    ): MgResponse<Any>

    @f_2(value = "v2/breath/list")
    suspend fun getBreatheList(): MgResponse<List<ContentData.Summary>>

    @f_2(value = "v2/breath/detail")
    suspend fun getBreatheDetail(@t_2("uid") uid: String): MgResponse<ContentData.Breathe>

    @f_2(value = "v2/talk/detail")
    suspend fun getTalkDetail(@t_2("uid") uid: String): MgResponse<ContentData.Talvomex>

    @f_2(value = "v2/notice/detail")
    suspend fun getNoticeDetail(@t_2("uid") uid: String): MgResponse<NoticeDetail>

    @f_2(value = "v2/notice/emergency")
    suspend fun getEmergencyNotice(): MgResponse<NoticeDetail>

    /**
     * year and month are passed as given; no range check is made on this side.
     */
    @f_2(value = "v2/garden/history/emotions")
    suspend fun getEmotionHistory(@t_2("year") year: Int, @t_2("month") month: Int): MgResponse<ResEmotionHistory>

    @o(value = "v2/emotion/tag/list")
    suspend fun getEmotionTags(@a_2 reqEmotionTags: ReqEmotionTags): MgResponse<List<ResEmotionTags>>

    @f_2(value = "v2/letter/list")
    suspend fun getLetterList(): MgResponse<List<ContentData.Letter>>

    @f_2(value = "v2/action/detail")
    suspend fun getActionDetail(@t_2("uid") uid: String): MgResponse<ContentData.Action>

    @f_2(value = "v2/daily/work/request")
    suspend fun requestDailyWork(): MgResponse<ResDailyWorkId>

    /**
     * Takes the same ReqLicense as LicenseApi.verify but returns ResRegister instead of
     * LicenseData.
     */
    @o(value = "v2/license/register")
    suspend fun registerLicense(@a_2 reqLicense: ReqLicense): MgResponse<ResRegister>

    @o(value = "v2/user/withdraw")
    suspend fun withdrawUser(@a_2 reqWithdraw: ReqWithdraw): MgResponse<Any>

    /**
     * Same path as getServicePush, with ServicePush used both ways.
     */
    @n_2(value = "v2/user/push/service")
    suspend fun updateServicePush(@a_2 servicePush: ServicePush): MgResponse<Any>

    @f_2(value = "v2/histories/letters/{uuid}/eventRegister.do")
    suspend fun registerLetterEvent(@s_2("uuid") letterUuid: String): MgResponse<Any>

    @b(value = "v2/user/info/job")
    suspend fun deleteJob(): MgResponse<Any>

    @f_2(value = "v2/action/list")
    suspend fun getActionList(): MgResponse<List<ContentData.Action>>


}
