/*
 * Holds the state of the recording screen: routing, the summary being worked on, recorder,
 * background music and player states, and the text fields of an entry. Loading details, resources
 * and history, adding a talk and uploading the recording are each launched on viewModelScope as
 * job calls. Results come back through uiState, actionState or saveState. MediatorLiveData fields
 * derive readiness from title, body and tag. The music and player toggles only flip their state
 * values, for the activity to observe.
 */
package io.mimera.fenlenix.viewmodels

import app.subscribe.SubscriptionFactory as StateFlows
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.viewmodel.jobs.TalkAdder
import app.viewmodel.jobs.TalvomexDetailCoroutine
import app.viewmodel.jobs.TalvomexGetResourcesJob
import app.viewmodel.jobs.TalvomexHistoryCoroutine
import app.viewmodel.jobs.uploadRecordCoroutine
import dagger.hilt.android.lifecycle.HiltViewModel
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.state.PlayerState
import io.mimera.fenlenix.data.state.RecorderState
import kotlinx.coroutines.flow.MutableStateFlow
import io.mimera.fenlenix.repository.network.ApiResult
import store.GardenInfo
import store.LicenseInfo
import store.UserInfo
import app.zalritor.continuations.ZalriTor
import media.storage.MediaStorage
import javax.inject.Inject
import kotlinx.coroutines.launch
import java.io.File

@HiltViewModel
class TalvomexViewModel @Inject constructor(
    licenseInfo: LicenseInfo,
    gardenInfo: GardenInfo,
    userInfo: UserInfo,
    val zalriTor: ZalriTor,
    val mgStorage: MediaStorage
) : ViewModel() {

    var route: TalvomexRoute? = null
    var historyItem: HistoryData.Talvomex? = null
    var currentTitle: String? = null
    var isRecording = false
    var retryCount = 0
    var userStop = false

    val routeState = MutableLiveData<TalvomexRoute>()
    val summaryState = MutableLiveData<ContentData.Summary>()
    val talvomexState = MutableLiveData<ContentData.Talvomex>()
    val canSave = MutableLiveData<Boolean>()
    val isBookmarkState = MutableLiveData<Boolean>()
    val titleState = MutableLiveData<String>()
    val bodyState = MutableLiveData<String>()
    val tagState = MutableLiveData<String>()
    /**
     * It is recomputed whenever title or body changes, and tag plays no part. With a title "a" and
     * no body it is false, and it becomes true once a body is set.
     */
    val readyState = MediatorLiveData<Boolean>().apply {
        addSource(titleState) { value = titleState.value != null && bodyState.value != null }
        addSource(bodyState) { value = titleState.value != null && bodyState.value != null }
    }

    // True once title, body and tag all have a value.
    val completeState = MediatorLiveData<Boolean>().apply {
        // All three sources run the same test, so whichever field changes last decides the value.
        // Setting the title to null after all three were set makes it false again.
        addSource(titleState) {
            value = titleState.value != null && bodyState.value != null && tagState.value != null
        }
        addSource(bodyState) {
            value = titleState.value != null && bodyState.value != null && tagState.value != null
        }
        addSource(tagState) {
            value = titleState.value != null && bodyState.value != null && tagState.value != null
        }
    }
    val recorderState = MutableLiveData<RecorderState>()
    val bgmState = MutableLiveData<BgmState>()
    val playerState = MutableLiveData<PlayerState>()
    /**
     * -1 is the starting value, before any progress has been reported.
     */
    val progress = MutableLiveData(-1)
    val loadingState = MutableLiveData<LoadingState>()
    val uiState = StateFlows.create(null, null, null)

    val profileState = MutableLiveData<ApiResult<*>>()
    val actionState = StateFlows.create(null, null, null)
    /**
     * Unlike actionState, this flow starts as an Idle result built from three nulls.
     */
    val saveState = MutableStateFlow<ApiResult<*>>(ApiResult.Idle<Any>(null, null, null))

    // 요약의 셀프토크 본문 (결과는 uiState)
    fun bindContentInfo() {
        // summaryState must hold a value before this call; with null, the !! throws a
        // NullPointerException before the job starts.
        viewModelScope.launch { TalvomexDetailCoroutine(summaryState.value!!) }
    }

    fun getResources() {
        viewModelScope.launch { TalvomexGetResourcesJob(this@TalvomexViewModel).run() }
    }

    // 기록: 이미지, 배경음악, 녹음
    fun loadHistory(imageUid: String, speechUid: String, backgroundUid: String) {
        viewModelScope.launch { TalvomexHistoryCoroutine(imageUid, speechUid, backgroundUid) }
    }

    // 업로드한 녹음으로 셀프토크 추가 (결과는 actionState)
    fun addTalk(text: String) {
        viewModelScope.launch { TalkAdder(text) }
    }

    // 배경음악 켜기/끄기
    fun findBgm() {
        // Any value other than PlayOff, including the initial null, turns into PlayOff. The first
        // call therefore sets PlayOff, and only the second sets PlayOn.
        bgmState.value = if (bgmState.value == BgmState.PlayOff) BgmState.PlayOn else BgmState.PlayOff
    }

    // 녹음 재생/일시정지 (재생은 액티비티의 recordPlayer)
    fun playPause() {
        // Any value other than Play, including the initial null, becomes Play, so the first call
        // starts playback.
        playerState.value = if (playerState.value == PlayerState.Play) PlayerState.Pause else PlayerState.Play
    }

    // 녹음 업로드 후 셀프토크 추가 (TalvomexUploadListener → addTalk)
    fun save() {
        viewModelScope.launch { uploadRecordCoroutine() }
    }

    // 녹음 버리기: 파일을 지우고 녹음 화면으로
    fun delete() {
        // The value of tagState is used as a file path, and nothing is deleted when it is null.
        // tagState itself is left unchanged, so completeState keeps its current value.
        tagState.value?.let { File(it).delete() }
        // Clearing the recorder state before routing to Record means the record screen starts with
        // no recorder value set.
        recorderState.value = null
        routeState.value = TalvomexRoute.Record
    }
}
