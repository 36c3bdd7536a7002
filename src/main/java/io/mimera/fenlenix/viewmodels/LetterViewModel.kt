/*
 * Holds the letter screens' state as MutableStateFlow and plain var fields, which the screens read
 * and the job functions fill in. The letter guide is loaded here: a flow built on the zalriTor
 * client runs on Dispatchers.IO, and its results are collected in viewModelScope into guideState.
 * Submitting, deleting, reading and event registration only launch job functions in
 * viewModelScope, so that work is cancelled when the view model is cleared.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zalritor.continuations.loadLetterSamples
import app.zalritor.continuations.ZalriTor as MgClient
import app.util.AppLogger
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.LetterGuide
import io.mimera.fenlenix.data.state.LetterDateState
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import io.mimera.fenlenix.repository.network.ApiResult
import io.mimera.fenlenix.repository.network.dto.response.ResAdd
import navigation.LetterPhase
import app.viewmodel.jobs.addLetterContinuation
import app.viewmodel.jobs.deleteLetterContinuation
import app.viewmodel.jobs.letterEventContinuation
import app.viewmodel.jobs.readLetterCoroutine
import app.viewmodel.jobs.updateLetterTimestampCoroutine
import store.LicenseInfo
import store.UserInfo
import java.util.Locale

class LetterViewModel(
    val userInfo: UserInfo,
    val licenseInfo: LicenseInfo,
    val zalriTor: MgClient
): ViewModel() {
    /**
     * Only seeds the first value of routeState; setRoute later writes routeState and leaves this
     * var unchanged, so the two can differ.
     */
    var currentRoute = LetterPhase.Intro
    val sampleState =  MutableStateFlow<Any?>(null)
    val content =  MutableStateFlow<String?>(null)
    val routeState =  MutableStateFlow(currentRoute)
    val busyState =  MutableStateFlow(false)
    val addResult =  MutableStateFlow<ResAdd?>(null)
    val errorState =  MutableStateFlow<Any?>(null)
    val errorCode =  MutableStateFlow<Int?>(null)
    val letterState =  MutableStateFlow<HistoryData.Letter?>(null)
    val guideState = MutableStateFlow<LetterGuide?>(null)
    val letter =  MutableStateFlow<ContentData.Letter?>(null)

    val selectedLetter = MutableStateFlow<Any?>(null)
    val deletedLetter = MutableStateFlow<HistoryData.Letter?>(null)
    val eventDone = MutableStateFlow(false)
    val dateState = MutableStateFlow<LetterDateState?>(null)
    val dateMillis = MutableStateFlow<Long?>(null)
    var guideSwipe = false

    val refreshState = MutableStateFlow(false)
    val dialogState = MutableStateFlow(false)
    val visibleState = MutableStateFlow(false)
    val enabledState = MutableStateFlow(false)
    val loadingState = MutableStateFlow<LoadingState>(LoadingState.Dismiss)
    val extraState = MutableStateFlow<Any?>(null)

    /**
     * Starts at -1, which no list index can equal.
     */
    var selectedIndex = -1
    var lastCode: Int? = null
    var loaded = false
    var startTime: Long = 0

    // (screens) what the letter screens show and ask
    val leaveDialogVisible = MutableStateFlow(false)
    val appSettingsDialogVisible = MutableStateFlow(false)
    val showDeleteLetterAlert = MutableStateFlow(false)
    val showReadLetterAlert = MutableStateFlow(false)
    val notificationPermissionRequired = MutableStateFlow(false)
    /**
     * requiresAgreement re-reads this on every access, so it must be set before a screen asks for
     * the agreement state.
     */
    var startedFromEvent = false
    /** Only a letter opened from the event asks for the event agreement. */
    val requiresAgreement get() = startedFromEvent
    /** No membership is bought in this build (billing answers unpaid), so the licence decides. */
    val isMember = false
    /** The intro uses the app's gradient; other pages use the letter's own. */
    val useAppGradient = true
    var charCount = 0

    /**
     * Fetches the guide only when none is cached, or when the cached guide's "language" entry
     * differs from the device locale's language. For example, a guide cached as "en" while
     * Locale.getDefault().language is "ko" triggers a reload, and a matching language does
     * nothing. On ApiResult.Failure the error is only logged and guideState keeps its old value.
     */
    fun loadLetterGuide() {
        if(guideState.value == null) {
            viewModelScope.launch {
                // flowOn runs loadLetterSamples inside the flow builder on Dispatchers.IO, while
                // collect runs in viewModelScope, so guideState is written by the collecting
                // coroutine rather than on the IO thread.
                val result = flow<Any> { loadLetterSamples(zalriTor) }.flowOn(Dispatchers.IO)
                result.collect {
                    when(it) {
                        is ApiResult.Failure -> {
                           AppLogger.log("Letter::LoadGuide", it.toString())
                        }
                        else -> {
                            // Every emission other than a Failure is cast to ApiResult and its
                            // data to LetterGuide, so the loader must emit only those.
                            val response = (it as ApiResult<*>).data as LetterGuide
                            guideState.value = response
                        }
                    }
                }
            }
         } else if (guideState.value!!.info["language"].asString != Locale.getDefault().language) {
            // The cached guide was loaded for another language, so fetch it again
            viewModelScope.launch {
                // Same load as the first branch. The cached guide in the old language stays in
                // guideState until the new one arrives.
                val result = flow<Any> { loadLetterSamples(zalriTor) }.flowOn(Dispatchers.IO)
                result.collect {
                    when(it) {
                        is ApiResult.Failure -> {
                           AppLogger.log("Letter::LoadGuide", it.toString())
                        }
                        else -> {
                            val response = (it as ApiResult<*>).data as LetterGuide
                            guideState.value = response
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts addLetterContinuation in viewModelScope and returns at once without waiting for it.
     */
    fun submitLetter() {
        viewModelScope.launch { addLetterContinuation() }
    }

    /**
     * Like submitLetter, the caller gets nothing back from this call.
     */
    fun deleteLetter() {
        viewModelScope.launch { deleteLetterContinuation() }
    }

    // 받는 시각 바꾸기 (PATCH histories/letters/{uuid})
    suspend fun applyTimestamp(timestamp: Long) = updateLetterTimestampCoroutine(timestamp)

    fun readLetter() {
        viewModelScope.launch { readLetterCoroutine() }
    }

    fun registerEvent() {
        viewModelScope.launch { letterEventContinuation() }
    }

    /**
     * loadingState starts as LoadingState.Dismiss and changes only through writes such as this
     * one.
     */
    fun setLoadingState(state: LoadingState) {
        loadingState.value = state
    }

    fun setRoute(route: LetterPhase) {
        routeState.value = route
    }
}
