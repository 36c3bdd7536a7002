/*
 * Holds the editing state of a mind-detail screen in a Compose state and recomputes `isChanged`
 * after most edits by comparing an edited copy of the loaded history detail with the original.
 * Saving builds a `ReqSetEmotion` from that state, uploading the recorded voice file first when
 * the diary is not in text mode. It then sends the request through `zalriTor.setEmotion` and
 * reports loading, errors and success as events on a shared flow. `sessionId` is created once per
 * instance and serves as both the idempotency key for new saves and part of the voice file name.
 * Change tracking needs `setEmotionHistoryDetail` to have supplied a baseline first.
 */
package io.mimera.fenlenix.viewmodels

import E.D_2
import E.O_2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.mimera.fenlenix.repository.network.ApiResult

import app.zalritor.continuations.ZalriTor as MgClient

import event.MindDetailEvent

import store.AppPreferenceInfo
import store.DailyWorkInfo
import info.UserInfoV3

import io.mimera.fenlenix.data.DailyWork
import io.mimera.fenlenix.data.Diary
import io.mimera.fenlenix.data.EmotionHistoryDetailData
import io.mimera.fenlenix.data.MindTemperature
import io.mimera.fenlenix.data.mind.ExtraInternalState
import io.mimera.fenlenix.data.mind.ImpulseFactors
import io.mimera.fenlenix.data.mind.InternalState
import io.mimera.fenlenix.data.mind.MindFactor
import io.mimera.fenlenix.data.mind.MindState
import io.mimera.fenlenix.data.mind.MindStateLevel
import io.mimera.fenlenix.repository.network.dto.request.ReqSetEmotion

import java.io.File
import java.util.UUID

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import logging.EventLogger

import recorder.VoiceRecorder

import state.MindDetailUiState

import storage.StorageUploader

class MindDetailViewModel(
    val dailyWorkInfo: DailyWorkInfo,
    val appPreferenceInfo: AppPreferenceInfo,
    val userInfoV3: UserInfoV3,
    val zalriTor: MgClient,
    val voiceFile: VoiceRecorder,
    val storageUploader: StorageUploader
) : ViewModel() {
    /**
     * Fixed for the life of this ViewModel, so repeated `saveMindDetail` calls from the same
     * screen send the same `idempotencyKey`.
     */
    private val sessionId = UUID.randomUUID().toString()
    private val _uiState = mutableStateOf(
        MindDetailUiState()
    )
    val uiState: MutableState<MindDetailUiState>
        get() = _uiState

    /**
     * Created with no replay, so an event emitted while nothing is collecting is lost rather than
     * delivered later.
     */
    private val _eventFlow = MutableSharedFlow<MindDetailEvent>();
    val eventFlow: MutableSharedFlow<MindDetailEvent>
        get() = _eventFlow

    fun updateChangedState() {
        // Without a loaded detail there is nothing to compare against, so `isChanged` is left as
        // it was.
        val originInternalState = _uiState.value.emotionHistoryDetail ?: return
        // In text mode, empty text keeps the original diary, so clearing the field never counts as
        // a change by itself. For example, with an original diary of null and text "hi", the
        // result is `Diary(text = "hi")`, which differs from null, so the state counts as changed.
        val changedDiary = if (_uiState.value.isTextMode) {
            if (_uiState.value.diaryText.isEmpty()) {
                originInternalState.diary
            } else {
                originInternalState.diary?.copy(
                    text = _uiState.value.diaryText
                )
                    ?: Diary(
                        text = _uiState.value.diaryText
                    )
            }
        } else {
            // In voice mode, any recording replaces the record with a placeholder value, so a new
            // recording registers as a difference from the original.
            if (_uiState.value.isRecorded) {
                originInternalState.diary?.copy(
                    record = "changed"
                ) ?: run { Diary(record = "changed") }
            } else {
                originInternalState.diary
            }
        }

        vf.a_2.a.i("Diary compare\norigin=${originInternalState.diary}, changed=${_uiState.value.diaryText}::${changedDiary}")

        // A missing mindTemperature compares as null, as the save sends it. Empty lists become
        // null to match how an untouched original compares.
        val changedInternalState = originInternalState.copy(
            diary = changedDiary,
            tempType = _uiState.value.mindTemperature?.value,
            mentalStates = _uiState.value.mindStateLevels.takeIf { it.isNotEmpty() },
            impulseStates = _uiState.value.impulseFactors.takeIf { it.isNotEmpty() },
            extraStates = _uiState.value.mindFactors.takeIf { it.isNotEmpty() }
        )

        vf.a_2.a.b("Origin=$originInternalState\nchanged=$changedInternalState")
        // Data-class equality decides this, so any differing field of the detail counts, not only
        // the ones edited here.
        _uiState.value = _uiState.value.copy(
            isChanged = changedInternalState != originInternalState
        )
    }

    private fun emitEvent(event: MindDetailEvent) {
        // Emitting in its own coroutine lets non-suspending callers such as
        // `buildEmotionRequest`'s error path send events.
        viewModelScope.launch {
            _eventFlow.emit(event)
        }
    }

    fun setIntensity(intensity: Int) {
        // The value goes into `recordTime`, which `buildEmotionRequest` checks with `> 0` to
        // decide whether there is a recording to upload; `isChanged` is not recomputed here.
        _uiState.value = _uiState.value.copy(
            recordTime = intensity
        )
    }

    // Builds the request; a voice record is uploaded first when the diary is not written as text.
    private suspend fun buildEmotionRequest(isUpdate: Boolean): ReqSetEmotion? {

        // Outcomes: text mode with text gives a text diary; text mode with empty text gives null;
        // voice mode with `recordTime > 0` uploads and then gives a voice diary; any other voice
        // case gives null.
        val diary = if (_uiState.value.isTextMode) {
            if (_uiState.value.diaryText.isNotEmpty()) Diary(
                text = _uiState.value.diaryText
            ) else null
        } else {
            if (_uiState.value.recordTime > 0) {
                val voiceRecord = uploadVoiceRecord()
                // On upload failure this path hides loading and shows the error itself, then
                // returns null, so `saveMindDetail` ends without sending a request.
                if (voiceRecord == null) {
                    emitEvent(MindDetailEvent.HideLoading)
                    // Error code for a failed voice record upload
                    emitEvent(MindDetailEvent.ShowError(errorCode = 110022))
                    return null
                }
                Diary(
                    record = voiceRecord,
                    videoPlayTime =
                        try {
                            // The play time is read from the local recording; any exception is
                            // logged and "00:00" is used so the save still goes ahead.
                            D_2.u(D_2.t(voiceFile.getFilePath()))
                        } catch (e: Exception) {
                            EventLogger.log("MindDetailScreen::GetPlayTime", "e=$e")
                            "00:00"
                        }
                )
            } else null
        }

        // When no `DailyWork` is stored, the request carries an empty `dailyWorkId`.
        val dailyWorkId = (dailyWorkInfo.data.d() as DailyWork?)?.dailyWorkId ?: ""

        // Update requests send empty lists as they are and carry no idempotency key. Create
        // requests turn empty lists into null and carry `sessionId`. `saveMindDetail` uses only
        // the create path.
        val request = if (isUpdate) {
            ReqSetEmotion(
                dailyWorkId = dailyWorkId,
                idempotencyKey = null,
                internalStates = _uiState.value.mindStateLevels.map { it.toString() },
                impulseStates = _uiState.value.impulseFactors.map { it.toString() },
                extraStates = _uiState.value.mindFactors.map { it.uuid },
                tempType = _uiState.value.mindTemperature?.value,
                diary = diary
            )
        } else {
            ReqSetEmotion(
                idempotencyKey = sessionId,
                dailyWorkId = dailyWorkId,
                internalStates = _uiState.value.mindStateLevels.map { it.toString() }.takeIf { it.isNotEmpty() },
                impulseStates = _uiState.value.impulseFactors.map { it.toString() }.takeIf { it.isNotEmpty() },
                extraStates = _uiState.value.mindFactors.map { it.uuid }.takeIf { it.isNotEmpty() },
                tempType = _uiState.value.mindTemperature?.value,
                diary = diary
            )
        }

        return  request
    }

    fun saveMindDetail() {
        // Loading is shown before the request is built, which is why every exit path after this
        // emits `HideLoading`.
        emitEvent(MindDetailEvent.ShowLoading)
        viewModelScope.launch {
            val request = buildEmotionRequest(false) ?: return@launch

            // Every result that is not a `Failure` is treated as success and its data is forwarded
            // in `Saved`. Both branches hide loading before sending their outcome.
            O_2.e(zalriTor.setEmotion(request)) { result ->
                when (result) {
                    is ApiResult.Failure -> {
                        emitEvent(MindDetailEvent.HideLoading)
                        EventLogger.log("MindDetailScreen::SaveMindDetail", "request=$request, result=$result")
                        emitEvent(MindDetailEvent.ShowError(errorCode = result.code!!))
                    }
                    else -> {
                        emitEvent(MindDetailEvent.HideLoading)
                        emitEvent(MindDetailEvent.Saved(emotion = result.data!!))
                    }
                }
            }
        }
    }

    fun setEditMode(editMode: Boolean) {
        // The diary comparison depends on the mode, so switching modes re-evaluates `isChanged`.
        _uiState.value = _uiState.value.copy(
            isTextMode = editMode
        )

        updateChangedState()
    }

    fun markLoaded() {
        // This makes voice mode treat the diary as changed, but it does not call
        // `updateChangedState`; `isChanged` follows only at the next method that does.
        _uiState.value = _uiState.value.copy(
            isRecorded = true
        )
    }

    fun toggleMindFactor(mindFactor: MindFactor) {
        // A fresh list is built so the previous state's list is never mutated in place.
        val list = mutableListOf<MindFactor>()
        list.addAll(_uiState.value.mindFactors)
        val selectedIndex = list.indexOfFirst { it == mindFactor }

        // The toggle uses equality: the first matching entry is removed, otherwise the factor is
        // appended, so duplicates cannot build up through this method.
        if (selectedIndex != -1) {
            list.removeAt(selectedIndex)
        } else {
            list.add(mindFactor)
        }

        _uiState.value = _uiState.value.copy(
            mindFactors = list
        )

        updateChangedState()
    }

    fun setMindTemperature(mindTemperature: MindTemperature?) {
        _uiState.value = _uiState.value.copy(
            mindTemperature = mindTemperature
        )

        updateChangedState()
    }

    fun setEmotionHistoryDetail(data: EmotionHistoryDetailData?) {
        // This sets the baseline for `updateChangedState` without recomputing `isChanged`.
        _uiState.value = _uiState.value.copy(
            emotionHistoryDetail = data
        )
    }

    fun setMindStateLevel(mentalState: MindState, level: MindStateLevel?) {
        val list = mutableListOf<MindStateLevel>()
        list.addAll(_uiState.value.mindStateLevels)

        // For an `InternalState`, a null level removes its entry and a non-null level replaces or
        // appends it, keeping one entry per state.
        if (mentalState is InternalState) {
            if (level == null) {
                val foundState = list.firstOrNull { it.mentalState == mentalState }
                foundState?.let {
                    list.remove(it)
                }
            } else {
                val selectedIndex = list.indexOfFirst { it.mentalState == mentalState }

                if (selectedIndex != -1) {
                    list[selectedIndex] = level
                } else {
                    list.add(level)
                }
            }
        } else if (mentalState is ExtraInternalState) {
            val selectedIndex = list.indexOfFirst { it.mentalState == mentalState }
            if (selectedIndex != -1) {
                list.removeAt(selectedIndex)
            } else {
                list.add(level!!)
            }
        }

        _uiState.value = _uiState.value.copy(
            mindStateLevels = list
        )

        updateChangedState()
    }

    fun setDiaryText(text: String) {
        vf.a_2.a.a("Text=$text")
        _uiState.value = _uiState.value.copy(
            diaryText = text
        )

        updateChangedState()
    }

    fun toggleImpulseFactor(impulseFactor: ImpulseFactors) {
        // Same copy-then-toggle approach as `toggleMindFactor`, applied to impulse factors.
        val list = mutableListOf<ImpulseFactors>()
        list.addAll(_uiState.value.impulseFactors)
        val selectedIndex = list.indexOfFirst { it == impulseFactor }

        if (selectedIndex != -1) {
            list.removeAt(selectedIndex)
        } else {
            list.add(impulseFactor)
        }

        _uiState.value = _uiState.value.copy(
            impulseFactors = list
        )

        updateChangedState()
    }

    private suspend fun uploadVoiceRecord(): String? {
        // The name combines `sessionId` with the current time in milliseconds, so each attempt
        // gets a new name even within one session.
        val fileName = voiceFile.createFileName(sessionId, System.currentTimeMillis().toString()) + ".mp4"
        vf.a_2.a.e("uploadVoiceRecord fileName=$fileName")

        val result = storageUploader.upload(
            source = File(voiceFile.getFilePath()),
            targetBucketName = "gs://audio-bucket.example",
            targetDirectory = "recordings",
            targetFileName = fileName,
            contentType = "audio/mp4",
        )
        vf.a_2.a.e("uploadVoiceRecord uploadVoiceRecord result=$result")

        // Only the file name is returned and later stored as the diary record; it is null whenever
        // the uploader reports false.
        return if(result) {
            fileName
        } else {
            null
        }
    }
}
