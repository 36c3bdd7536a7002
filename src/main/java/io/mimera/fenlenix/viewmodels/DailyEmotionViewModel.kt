package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.mimera.fenlenix.repository.network.ApiResult
import app.zalritor.continuations.ZalriTor as MgClient
import store.GardenInfo
import store.UserInfo
import io.mimera.fenlenix.EmotionHistoryData
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.state.PlayerState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import media.storage.MediaStorage

// --- 감정연습 체류 화면 뷰모델
class DailyEmotionViewModel(
    userInfo: UserInfo,
    gardenInfo: GardenInfo,
    zalriTor: MgClient,
    val mgStorage: MediaStorage
) : ViewModel() {

    // --- 감정연습 데이터
    var emotionHistory: EmotionHistoryData? = null

    // --- 감정연습 콘텐츠 목록
    private val emotionMap: MutableMap<Int, MutableList<ContentData.Summary>> = mutableMapOf()

    // --- 감정연습 콘텐츠 요약/이력 데이터
    private val summaryLiveData = MutableLiveData<ContentData.Summary?>()
    private val historyLiveData = MutableLiveData<EmotionHistoryData>()

    private val summaryMap: MutableMap<Int, ContentData.Summary> = mutableMapOf()

    // --- 감정연습 플레이어 상태 StateFlow
    val stateFlow = MutableStateFlow<PlayerState?>(null)

    val historyFlow = MutableStateFlow<Any?>(null)

    val summaryFlow = MutableStateFlow<Any?>(null)

    val emotionFlow = MutableStateFlow<Any?>(null)

    private val summaryListLiveData = MutableLiveData<List<ContentData.Summary>>()

    private val resultFlow = MutableStateFlow(ApiResult.Data<Any>(null, null, null))

    // 감정연습 플레이어 상태 설정
    fun setPlayerState(state: PlayerState) {
        // StateFlow skips a value equal to the current one, so setting the same state twice
        // notifies collectors only once.
        stateFlow.value = state
    }

    /**
     * Reading playerJob before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var playerJob: Job
}
