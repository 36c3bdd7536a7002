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

    // --- 녹음 파일 경로, 길이(ms), 재생 위치(ms)
    val stateFlow = MutableStateFlow<String?>(null)

    val historyFlow = MutableStateFlow<Int?>(null)

    val summaryFlow = MutableStateFlow<Int?>(null)

    // --- 감정연습 플레이어 상태 StateFlow
    val emotionFlow = MutableStateFlow<PlayerState?>(null)

    private val summaryListLiveData = MutableLiveData<List<ContentData.Summary>>()

    private val resultFlow = MutableStateFlow(ApiResult.Data<Any>(null, null, null))

    // 감정연습 플레이어 상태 설정
    fun setPlayerState(state: PlayerState) {
        // StateFlow skips a value equal to the current one, so setting the same state twice
        // notifies collectors only once.
        emotionFlow.value = state
    }

    // The screen's button: Play (the play icon shows) starts playback, any other state stops it.
    fun pauseAudio() = setPlayerState(PlayerState.Pause)

    fun resumeAudio() = setPlayerState(PlayerState.Play)

    var playerJob: Job? = null
}
