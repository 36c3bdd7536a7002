/*
 * Drives the home screen. It loads the talk list for the current weather level, caches it in
 * talvomexListInfo and mirrors it into LiveData, and uses the cached list when no new list is
 * given. After each list update it asks the client for likes on every listed uid. Data migration
 * shows the loading state and posts its results, or an error built from a thrown exception, to
 * licenseFlow. Finding users, loading likes, managing likes, logging events and skipping the
 * continuation each launch a job that receives this view model.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.ZalriTor as MgClient
import store.AppPreferenceInfo
import store.DailyWorkInfo
import store.GardenInfo
import store.LicenseInfo
import store.NoticeInfo
import store.SelftalkListInfo
import store.UserInfo
import store.WeatherInfo
import io.mimera.fenlenix.data.AppNotification
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.TalvomexListData
import io.mimera.fenlenix.data.route.HomeRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.user.UserData
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.util.AppLogger
import com.android.billingclient.api.PurchasesResult as PurchaseState
import app.subscribe.SubscriptionFactory as Subscriptions
import timber.log.Timber
import app.util.MessageUtils
import app.viewmodel.jobs.FindUserFetch
import app.viewmodel.jobs.LikesFetch
import app.viewmodel.jobs.logEventInternal
import app.viewmodel.jobs.manageLikeInternal
import app.viewmodel.jobs.skipUserInfoInternal
import io.mimera.fenlenix.data.EventType

class HomeViewModel(
        appPreferenceInfo: AppPreferenceInfo,
        private val weatherInfo: WeatherInfo,
        private val userInfo: UserInfo,
        dailyWorkInfo: DailyWorkInfo,
        gardenInfo: GardenInfo,
        noticeInfo: NoticeInfo,
        val zalriTor: MgClient,
        private val licenseInfo: LicenseInfo,
        private val talvomexListInfo: SelftalkListInfo
): ViewModel() {

    /**
     * talkList gets a new copy on each update. allTalks is one buffer that is emptied and refilled
     * each time, and displayedList is set to that same buffer.
     */
    val talkList: MutableLiveData<List<ContentData.Summary>?> = MutableLiveData()
    val allTalks = ArrayList<ContentData.Summary>()
    val displayedList: MutableLiveData<List<ContentData.Summary>?> = MutableLiveData()
    val summary: MutableLiveData<ContentData.Summary?> = MutableLiveData()

    /**
     * The screen starts on the Home route and with the banner shown.
     */
    val route: MutableLiveData<HomeRoute> = MutableLiveData(HomeRoute.Home)
    val purchaseState: MutableLiveData<PurchaseState> = MutableLiveData()
    val showBanner = MutableLiveData(true)
    val loadingState = MutableLiveData<LoadingState>()

    val findUserResult = Subscriptions.create(null, null, null)

    val licenseFlow = Subscriptions.create(null, null, null)
    val gardenFlow = Subscriptions.create(null, null, null)
    val userFlow = Subscriptions.create(null, null, null)

    val likesResult = Subscriptions.create(null, null, null)
    val likeState = Subscriptions.create(null, null, null)

    // Flows created without being kept
    init {
        Subscriptions.create(null, null, null)
        Subscriptions.create(null, null, null)
    }

    val noticeFlow = Subscriptions.create(null, null, null)

    /**
     * Starts as a Success with all three arguments null, so collectors receive a value before any
     * request is made.
     */
    val apiResultFlow = MutableStateFlow<ApiResult<*>>(ApiResult.Success(null, null, null))

    /**
     * pendingNotification reads and writes this same field.
     */
    var notification: AppNotification? = null

    // The account and program pages read the states and stores above under these names too.
    val homeRoute get() = route
    /**
     * These getters expose the private repositories, and each one returns the stored object, not a
     * copy.
     */
    val weather get() = weatherInfo
    val talvomexList get() = talvomexListInfo
    val profile get() = licenseInfo
    val programLicense get() = licenseInfo
    /**
     * findAccountState and eventFlow are the same object as findUserResult, and
     * registerLicenseState and resultFlow are the same object as licenseFlow.
     */
    val findAccountState get() = findUserResult
    val eventFlow get() = findUserResult
    val registerLicenseState get() = licenseFlow
    val resultFlow get() = licenseFlow
    var pendingNotification
        get() = notification
        set(value) { notification = value }

    /**
     * currentUser, myInfo and userInfo all return getUserData.
     */
    fun currentUser() = getUserData()

    fun myInfo() = getUserData()

    fun userInfo() = getUserData()

    fun refreshHome() = loadTalkList()

    /**
     * User data must already be loaded, because the non-null assertion throws when it is not.
     */
    fun getUserData(): UserData = userInfo.data.value!!

    /**
     * Weather data must be loaded. The level chooses which talk list is requested and is saved
     * with the cached list.
     */
    fun getWeatherLevel(): Int = weatherInfo.data.value!!.weather

    /**
     * With a list of three summaries, the list is cached with the language and weather level,
     * talkList, allTalks and displayedList then hold those three items, and likes are requested
     * for their three uids. A null list reloads the cached list, and if there is no cache talkList
     * keeps its old value.
     */
    fun updateTalkList(list: List<ContentData.Summary>?) {
        if (list != null) {
            talvomexListInfo.update(TalvomexListData(
                            Locale.getDefault().language,
                            getWeatherLevel(),
                            list
                    ))
            // Copies the list so later changes to the caller's list do not change talkList.
            talkList.value = arrayListOf<ContentData.Summary>().apply { addAll(list) }
        }
        else {
            val listData = talvomexListInfo.data.value as TalvomexListData?
            if (listData != null) {

                this.talkList.value =
                        arrayListOf<ContentData.Summary>().apply { addAll(listData.list) }
            }
        }
        // talkList must hold a value by now. allTalks is refilled from it, and displayedList holds
        // that same ArrayList instance, not a copy.
        allTalks.clear()
        allTalks.addAll(talkList.value!!)
        displayedList.value = allTalks

        // Collects the uid of every listed item in list order.
        talkList.value?.let {list ->
            val likeIds = arrayListOf<String>()
            Timber.e("FullListSize=${list.size}")

            for (summary in list) {
                likeIds.add(summary.uid)
            }
            // Calls the client's loadLikes directly, not this class's loadLikes, so LikesFetch
            // does not run here.
            viewModelScope.launch { zalriTor.loadLikes(likeIds) }
        }
    }

    fun loadTalkList() {
        loadingState.value = LoadingState.Show

        viewModelScope.launch {
            // The level is read once for the request. The failure log reads it again when the
            // result arrives.
            val level = getWeatherLevel()
            zalriTor.loadTalkListFlow(level).collect {result: ApiResult<*>? ->
                // Either result ends the loading that loadTalkList showed.
                loadingState.value = LoadingState.Dismiss
                if (result is ApiResult.Failure) {
                    AppLogger.log("TalvoMex::LoadList", "Level=${getWeatherLevel()}")
                }
                else {
                    // A successful result must hold non-null data that is a list of summaries.
                    @Suppress("UNCHECKED_CAST") updateTalkList(result!!.data!! as List<ContentData.Summary>)
                }
            }
        }
    }

    fun migrateUserData(orderId: String?) {

        loadingState.value = LoadingState.Show

        viewModelScope.launch {
            // orderId may be declared null, but it must be non-null here because of the assertion.
            zalriTor.migrateUserDataFlow(orderId!!)
                    .catch {throwable: Throwable ->
                        AppLogger.log("MigrateUserData", "OrderId=$orderId", throwable)
                        // Exceptions from the flow are turned into an error result posted to
                        // licenseFlow. Every emitted result replaces the previous value.
                        MessageUtils.postError(190004, flow = licenseFlow)
                    }
                    .collect {licenseFlow.value =it as ApiResult<*>}
        }
    }

    /**
     * Each of these methods launches its job and returns at once, and nothing waits for the job to
     * finish.
     */
    fun findUser(orderId: String) {
        viewModelScope.launch { FindUserFetch(this@HomeViewModel, orderId).fetch() }
    }

    fun loadLikes(likeIds: List<String>) {
        viewModelScope.launch { LikesFetch(this@HomeViewModel, likeIds).fetch() }
    }

    fun manageLike(contentId: String) {
        viewModelScope.launch { manageLikeInternal(contentId) }
    }

    fun logEvent(eventType: EventType) {
        viewModelScope.launch { logEventInternal(eventType) }
    }

    fun skipContinuation() {
        viewModelScope.launch { skipUserInfoInternal() }
    }
}
