package io.mimera.fenlenix.viewmodels

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.firebase.FirebaseService
import app.media.CacheFileProvider
import app.subscribe.SubscriptionFactory
import app.viewmodel.jobs.EmotionTagsLoader
import app.zalritor.continuations.SetEmotionCont
import app.zalritor.continuations.ZalriTor
import auth.ExUserInfo
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.Diary
import io.mimera.fenlenix.data.EmotionTag
import io.mimera.fenlenix.data.route.ZalmeNoRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.state.RecorderState
import io.mimera.fenlenix.repository.network.ApiResult
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import model.DialogState
import timeformat.TimeFormat
import store.DailyWorkInfo
import store.UserInfo
import store.WeatherInfo

/**
 * The mood check: the weather level, then the emotion tags of that level (EmotionTagsLoader), then
 * the diary.
 */
class ZalmeNoViewModel(
    val context: Context,
    val weatherRepository: WeatherInfo,
    val dailyWorkInfo: DailyWorkInfo,
    val userRepository: UserInfo,
    val exUserInfo: ExUserInfo,
    val recordingStore: CacheFileProvider,
    val cloudStorage: FirebaseService,
    val zalriTor: ZalriTor
) : ViewModel() {
    val weather = MutableStateFlow<Int?>(null)
    // The weather level whose tags are loaded.
    var selectedIndex: Int? = null
    val pendingState = SubscriptionFactory.create(null, null, null)
    val errorMessage = MutableStateFlow<String?>(null)
    val selectedEmotions = MutableStateFlow<List<EmotionTag>>(emptyList())
    // The tags of the weather level, in pages of eight.
    val selectedDiary = MutableStateFlow<List<List<EmotionTag>>?>(null)
    val screenState = MutableStateFlow(ZalmeNoRoute.Weather)
    val memoText = MutableStateFlow("")
    val recorderState = MutableStateFlow(RecorderState.First)
    // The recording's length in ms, counted while the recorder runs.
    val recordingDuration = MutableStateFlow(0)
    // The open-settings dialog after the microphone permission is denied.
    val selectedSlot = MutableStateFlow<DialogState?>(null)
    val loadingState = MutableLiveData<LoadingState?>()
    val emotionResult = MutableStateFlow<ApiResult<*>?>(null)

    fun submitWeather() {
        viewModelScope.launch { EmotionTagsLoader(this@ZalmeNoViewModel).load() }
    }

    fun setScreen(route: ZalmeNoRoute) {
        screenState.value = route
    }

    fun setRecorderState(state: RecorderState) {
        recorderState.value = state
    }

    /**
     * Saves the mood: the voice diary goes up to storage first (its file name is the diary's
     * recordedUrl), then the level, tags and diary go to the server; the result lands on
     * emotionResult.
     */
    fun setEmotion() {
        loadingState.value = LoadingState.Show
        viewModelScope.launch {
            val emotionId = weatherRepository.data.value?.emotionId ?: UUID.randomUUID().toString()
            val file = File(recordingStore.tempAudioPath())
            val recordedUrl = if (recordingDuration.value > 0 && file.exists()) "${emotionId}_${System.currentTimeMillis()}.mp4" else null
            if (recordedUrl != null && !cloudStorage.uploadVoiceRecord("gs://voice-files.example", "recordings", recordedUrl, file, "audio/mp4")) {
                loadingState.value = LoadingState.Dismiss
                errorMessage.value = String.format(Locale.getDefault(), context.getString(R.string.txt_http_response_error), 110022)
                return@launch
            }
            val diary = if (memoText.value.isNotEmpty() || recordedUrl != null) {
                Diary(memoText.value.ifEmpty { null }, recordedUrl, recordedUrl?.let { TimeFormat.formatMillis(recordingDuration.value) })
            } else null
            flow { SetEmotionCont(zalriTor, dailyWorkInfo.data.value?.dailyWorkId ?: "", emotionId, weather.value!!, selectedEmotions.value.map { it.id }, diary)(this) }
                .flowOn(Dispatchers.IO)
                .collect { emotionResult.value = it as ApiResult<*>? }
        }
    }
}
