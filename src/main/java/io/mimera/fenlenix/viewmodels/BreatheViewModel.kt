/*
 * Holds the breathe screen's state: route, background music URL, summaries, breathe content,
 * history, and like, creator and result flags, all exposed as LiveData. Loading resources, loading
 * the list, likes and event logging each start as a separate coroutine in viewModelScope. They
 * stop when the view model is cleared, and repeated calls run side by side.
 */
package io.mimera.fenlenix.viewmodels

import app.subscribe.SubscriptionFactory
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.breatheResourcesCoroutine
import app.viewmodel.jobs.loadBreatheListCoroutine
import app.viewmodel.jobs.logEventCoroutine
import app.viewmodel.jobs.manageLikeCoroutine
import app.zalritor.continuations.ZalriTor as MgClient
import store.GardenInfo
import store.LicenseInfo
import store.UserInfo
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.launch
import media.storage.MediaStorage

// --- 호흡콘텐츠 화면 뷰 모델
class BreatheViewModel(
    val licenseInfo: LicenseInfo,
    gardenInfo: GardenInfo,
    userInfo: UserInfo,
    val zalriTor: MgClient,
    val mgStorage: MediaStorage
) : ViewModel() {

    // --- 호흡콘텐츠 화면 라우팅
    var route: BreatheRoute? = null
    /**
     * route and routeLiveData are independent; setting route alone notifies no observer.
     */
    val routeLiveData = MutableLiveData<BreatheRoute?>()

    // --- 호흡콘텐츠 배경음악 URL / 요약 / 이력
    var bgmUrl: String? = null
    val summaryLiveData = MutableLiveData<ContentData.Summary?>()
    val summaryListLiveData = MutableLiveData<List<ContentData.Summary>>()
    val breatheLiveData = MutableLiveData<ContentData.Breathe>()
    val historyLiveData = MutableLiveData<HistoryData.Breathe>()

    // --- 호흡콘텐츠 준비 플래그 (두 값이 모두 있을 때 true)
    val titleLiveData = MutableLiveData<String>()
    val contentLiveData = MutableLiveData<String>()
    /**
     * Each source recomputes the flag from its own new value and the other's current value. If
     * titleLiveData gets a title while contentLiveData is empty, the flag is false; it becomes
     * true once content arrives. Sources are followed only while readyState has an active
     * observer.
     */
    val readyState = MediatorLiveData<Boolean>().apply {
        addSource(titleLiveData) { value = it != null && contentLiveData.value != null }
        addSource(contentLiveData) { value = it != null && titleLiveData.value != null }
    }

    // --- 호흡콘텐츠 배경음악 상태
    val bgmStateLiveData = MutableLiveData<BgmState>()

    // --- 호흡콘텐츠 로딩 플래그
    val loadingLiveData = MutableLiveData<LoadingState>()

    val audioFlow = SubscriptionFactory.create(null, null, null)

    val scriptFlow = SubscriptionFactory.create(null, null, null)

    val sourceFlow = SubscriptionFactory.create(null, null, null)

    val cacheFlow = SubscriptionFactory.create(null, null, null)

    // --- 완료 / 좋아요 / 제작자
    val resultOkLiveData = MutableLiveData<Boolean>()
    val likeLiveData = MutableLiveData<Boolean>()
    val creatorLiveData = MutableLiveData<String?>()

    // null이면 현재 호흡콘텐츠의 리소스
    fun getResources(lottieFile: String?, bgmFile: String?) {
        // Nulls are passed through unchanged to the coroutine.
        viewModelScope.launch { breatheResourcesCoroutine(lottieFile, bgmFile) }
    }

    fun loadBreatheList() {
        viewModelScope.launch { loadBreatheListCoroutine() }
    }

    fun manageLike(uid: String) {
        viewModelScope.launch { manageLikeCoroutine(uid) }
    }

    fun onSubscriptionRequested() {
        viewModelScope.launch { logEventCoroutine() }
    }
}
