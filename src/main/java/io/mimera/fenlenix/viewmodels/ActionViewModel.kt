/*
 * Keeps the action screen's state: the current action, route, summary, history, loaded action
 * list, and the user's selection and playback positions. Screens read and write these fields
 * directly; LiveData fields carry the values that must be observed. saveMyAction hands the whole
 * view model to ActionAddCurrentLoader, which runs in viewModelScope.
 */
package io.mimera.fenlenix.viewmodels

import app.subscribe.SubscriptionFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.ActionAddCurrentLoader
import app.zalritor.continuations.ZalriTor as MgClient
import store.GardenInfo
import store.LicenseInfo
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.launch
import media.storage.MediaStorage

// Action 화면 뷰 모델
class ActionViewModel(
    val licenseInfo: LicenseInfo,
    gardenInfo: GardenInfo,
    val zalriTor: MgClient,
    mgStorage: MediaStorage
) : ViewModel() {
    // === === === === === === === === === === === === === === ===
    // 액션 데이터
    // === === === === === === === === === === === === === === ===

    lateinit var action: ContentData.Action

    // === === === === === === === === === === === === === === ===
    // 현재 화면 및 사용자 선택
    // === === === === === === === === === === === === === === ===

    // 액션 라우트 데이터
    var route: ActionRoute? = null
    /**
     * Assigning route does not update this LiveData, so both must be set for observers to see a
     * new route.
     */
    val routeLiveData = MutableLiveData<ActionRoute?>()

    // 액션 요약 데이터
    val summaryLiveData = MutableLiveData<ContentData.Summary>()

    // 액션 이력 데이터
    val historyLiveData = MutableLiveData<HistoryData.Action>()

    var autoAdvance: Boolean = true

    var bgmUrl: String? = null

    // 액션 목록 데이터
    val actionList: ArrayList<ContentData.Action> = arrayListOf()
    /**
     * The LiveData starts out holding the same instance as actionList. Edits to the list show up
     * in its value, but observers are notified only when value is assigned again.
     */
    val actionListLiveData = MutableLiveData<List<ContentData.Action>>().apply { value = actionList }

    // 로딩 상태
    val loadingLiveData: MutableLiveData<LoadingState> = MutableLiveData<LoadingState>()

    val summaryFlow = SubscriptionFactory.create(null, null, null)

    val historyFlow = SubscriptionFactory.create(null, null, null)

    // === === === === === === === === === === === === === === ===
    // 액션 목록 정보
    // === === === === === === === === === === === === === === ===

    // 선택한 액션의 순서
    var selectedIndex: Int = -1

    // 선택한 키워드
    var keyword: String = ""

    // 최근 재생 액션 순서
    var playingIndex: Int = -1

    // === === === === === === === === === === === === === === ===
    // 라우팅 및 로딩 플로우
    // === === === === === === === === === === === === === === ===

    val routeFlow = SubscriptionFactory.create(null, null, null)

    val loadingFlow = SubscriptionFactory.create(null, null, null)

    // 작성한 액션 저장 (결과는 routeFlow)
    fun saveMyAction() {
        // Set synchronously before launching, so observers see the loading state before the loader
        // starts.
        loadingLiveData.value = LoadingState.Show
        viewModelScope.launch { ActionAddCurrentLoader(this@ActionViewModel).load() }
    }
}
