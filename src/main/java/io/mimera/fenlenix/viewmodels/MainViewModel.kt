/*
 * Holds the main screen's state as MutableStateFlows and links them to the preference, notice and
 * weather stores and to zalriTor network calls. At construction it restores the music choice and
 * cached weather from the stores. At start-up, runStartupChecks runs the version check and then
 * the emergency-notice check; each reports problems through errorCodeState, versionUpdateRequired
 * or noticeState, and returns null to stop start-up. Longer work runs in viewModelScope as
 * separate job functions that receive this view model and read its states and stores through the
 * alias properties.
 */
package io.mimera.fenlenix.viewmodels

import app.firebase.FirebaseService
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.AppLogger
import app.util.VersionUtils
import io.mimera.exlib.client.dto.ExApiResponse
import io.mimera.exlib.client.dto.ExVersionData
import io.mimera.fenlenix.data.AppPreference
import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.data.LanguagePack
import io.mimera.fenlenix.data.NoticeDetail
import io.mimera.fenlenix.data.WeatherData
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.di.viewmodel.ImageType
import app.viewmodel.jobs.dailyInfoJob
import app.viewmodel.jobs.languageCheckJob
import app.viewmodel.jobs.logEventJob
import app.viewmodel.jobs.updateFcmTokenJob
import io.mimera.fenlenix.data.AppNotification
import io.mimera.fenlenix.data.EmotionData
import io.mimera.fenlenix.data.EventInfo
import io.mimera.fenlenix.data.GardenData
import io.mimera.fenlenix.data.LetterInfo
import analytics.Analytics
import io.mimera.fenlenix.repository.network.ApiResult
import navigation.Screen
import store.AppPreferenceInfo
import store.DailyWorkInfo
import store.GardenInfo
import store.LicenseInfo
import store.NoticeInfo
import store.UserInfo
import store.WeatherInfo
import app.zalritor.continuations.EmergencyAsyncBlock
import app.zalritor.continuations.getVersionAsyncCall
import app.zalritor.continuations.LanguagePackBlock
import app.zalritor.continuations.ZalriTor

class MainViewModel(
    private val context: Context,
    private val appPreferenceInfo: AppPreferenceInfo,
    private val dailyWorkInfo: DailyWorkInfo,
    private val userInfo: UserInfo,
    private val licenseInfo: LicenseInfo,
    private val gardenInfo: GardenInfo,
    private val weatherInfo: WeatherInfo,
    private val noticeInfo: NoticeInfo,
    val zalriTor: ZalriTor,
    private val cloudStorage: FirebaseService
) : ViewModel() {
    /**
     * Starts as true, but init replaces it straight away with the stored choice.
     */
    val bgmState = MutableStateFlow(true)
    val weatherState = MutableStateFlow<WeatherData?>(null)
    val screenState = MutableStateFlow<Screen?>(Screen.Home)
    val versionUpdateRequired = MutableStateFlow<Boolean?>(null)
    val noticeState = MutableStateFlow<NoticeDetail?>(null)
    val dialogState = MutableStateFlow<Any?>(null)
    val popupState = MutableStateFlow<Any?>(null)
    val messageState = MutableStateFlow<Any?>(null)
    val toastState = MutableStateFlow<Any?>(null)
    val navigationState = MutableStateFlow<Any?>(null)
    val languagePackState = MutableStateFlow<LanguagePack?>(null)
    val selectedItemState = MutableStateFlow<Any?>(null)
    val letterEventState = MutableStateFlow<Any?>(null)
    val pendingActionState = MutableStateFlow<Any?>(null)
    val emergencyFlag = MutableStateFlow(false)
    val showLetterEventFlag = MutableStateFlow(false)
    val loadingFlag = MutableStateFlow(false)
    val resultState = MutableStateFlow<Any?>(null)
    val errorCodeState = MutableStateFlow<Int?>(null)
    val notificationState = MutableStateFlow<AppNotification?>(null)
    val gardenState = MutableStateFlow<GardenData?>(null)
    val levelUpState = MutableStateFlow<Boolean?>(null)
    val gardenIconState = MutableStateFlow<String?>(null)
    val letterInfoState = MutableStateFlow<LetterInfo?>(null)
    val emotionState = MutableStateFlow<EmotionData?>(null)
    val eventInfoState = MutableStateFlow<EventInfo?>(null)
    val bgmUrl = MutableStateFlow<String?>(null)
    val showLevelInfo = MutableStateFlow(false)
    val overlayVisible = MutableStateFlow(false)

    // The screens and jobs read the states and stores above under these names too.
    val gardenData get() = gardenState
    /**
     * Same flow object as gardenState, so writes through either name reach the same collectors.
     */
    val sState get() = gardenState
    val eventInfo get() = eventInfoState
    val gardenImageUrl get() = gardenIconState
    val notification get() = notificationState
    val letterInfo get() = letterInfoState
    val weather get() = weatherState
    val appPreferenceSource get() = appPreferenceInfo
    val dailyWorkSource get() = dailyWorkInfo
    val userSource get() = userInfo
    val userRepository get() = userInfo
    val licenseSource get() = licenseInfo
    val gardenSource get() = gardenInfo
    val weatherSource get() = weatherInfo

    var bgmEnabled = false
    var stateText: String = ""

    init {
        // A missing preference counts as music on. Because updateBgm also saves, this creates
        // AppPreference(bgm = true) when none is stored, and it logs the matching on or off click
        // event.
        updateBgm(loadAppPreference()?.bgm ?: true)
        weatherState.value = loadWeatherData()
    }

    // Passes only when both the version check and the emergency notice check succeed.
    suspend fun runStartupChecks(): Boolean {
        // The && short-circuits, so the emergency notice is never fetched when the version check
        // returns null, whether from failure or a required update.
        return checkVersion() != null && checkEmergency() != null
    }

    // Returns the local path of a cached resource, downloading it when it is not cached yet.
    suspend fun loadResourceFile(
        type: ImageType,
        fileName: String?
    ): String? {
        if (fileName == null) {
            return null
        } else {
            // A file already under filesDir is returned without any network call, so a stale
            // cached file is kept until it is deleted.
            val file = File(context.filesDir, "resources/0/$fileName")
            if (file.exists()) {
                return file.absolutePath
            } else {
                try {
                    // Every type other than ImageType.Image is looked up in the bgm directory.
                    val mediaDirectoryName = if (type == ImageType.Image) "images" else "bgm"
                    return cloudStorage.loadResource(
                        "gs://app-resources.example",
                        mediaDirectoryName,
                        "resources",
                        fileName,
                        0
                    )
                } catch (e: Exception) {
                    // Download errors are logged and turned into null, so callers must treat null
                    // as "no resource" as well as "no file name".
                    e.printStackTrace()
                    AppLogger.log("Main::LoadResource", "type=$type, fileName=$fileName", e)
                    return null
                }
            }
        }
    }

    suspend fun loadLanguagePack() {
        // A failure is only logged and leaves languagePackState unchanged. A success replaces the
        // whole pack.
        when (val languagePackApiResult = zalriTor.mgFlowCall(LanguagePackBlock(zalriTor)::invoke)) {
            is ApiResult.Failure -> AppLogger.log(
                "Main::LoadLanguagePack",
                languagePackApiResult.toString()
            )

            is ApiResult.Success -> languagePackState.value = languagePackApiResult.data!!
        }
    }

    fun updateBgm(bgm: Boolean) {
        if (bgm) {
            Analytics.logEvent("HomeBgmOnClick", emptyArray(), null)
        } else {
            Analytics.logEvent("HomeBgmOffClick", emptyArray(), null)
        }
        bgmState.value = bgm

        // Copying the stored preference keeps its other fields and changes only bgm. With nothing
        // stored, a new AppPreference with default fields is saved.
        val appPreference = loadAppPreference()
        if (appPreference != null) {
            appPreferenceInfo.update(appPreference.copy(bgm = bgm))
        } else {
            appPreferenceInfo.update(AppPreference(bgm = bgm))
        }
    }

    /**
     * A null return means start-up must stop. A Success with no notice passes. Severity 0 is shown
     * and stops start-up. Severity 1 passes, shown only when new. Any other severity passes
     * without being shown.
     */
    suspend fun checkEmergency(): ApiResult<NoticeDetail>? {
        when (val emergencyApiResult = zalriTor.mgFlowCall(EmergencyAsyncBlock(zalriTor)::invoke)) {
            is ApiResult.Failure -> {
                AppLogger.log(
                    "Main::Emergency",
                    emergencyApiResult.toString()
                )
                // The failure code is published so the UI can react; the check still returns null.
                errorCodeState.value = emergencyApiResult.code!!

                return null
            }

            is ApiResult.Success -> {
                val noticeDetail = emergencyApiResult.data ?: return emergencyApiResult
                when (noticeDetail.severity) {
                    0 -> {
                        showNotice(noticeDetail)
                        return null
                    }

                    // Severity 1 notices are shown again only when they differ from the saved one.
                    1 -> {
                        val savedDetail = noticeInfo.data.value
                        // Example: saved uid "n1" and fetched uid "n1" skips the notice. Fetched
                        // "n2" shows it, and showNotice then saves "n2".
                        if (savedDetail == null || savedDetail.uid != noticeDetail.uid) {
                            showNotice(noticeDetail)
                        }
                    }
                }

                return emergencyApiResult
            }

            else -> return null
        }
    }

    /**
     * Passing null clears the shown notice. Only non-zero severities are saved to noticeInfo,
     * which is the record the severity 1 check compares against.
     */
    fun showNotice(noticeDetail: NoticeDetail?) {
        noticeState.value = noticeDetail
        if (noticeDetail != null && noticeDetail.severity != 0) {
            noticeInfo.update(noticeDetail)
        }
    }

    /**
     * Returns null on failure or when an update is required. Otherwise it returns the result,
     * including a Success with no data.
     */
    suspend fun checkVersion(): ApiResult<ExApiResponse<ExVersionData>>? {
        when (val versionApiResult = zalriTor.exFlowCall { getVersionAsyncCall(zalriTor) }) {
            is ApiResult.Failure -> {
                AppLogger.log(
                    "Main::Version",
                    versionApiResult.toString()
                )
                errorCodeState.value = versionApiResult.code!!
                return null
            }

            is ApiResult.Success -> {
                // The update flag is raised only when data is present and
                // VersionUtils.compareVersion on its required version is below zero. Missing data
                // makes the check pass.
                if (versionApiResult.data?.data?.let { VersionUtils.compareVersion(it.required) < 0 } == true) {
                    versionUpdateRequired.value = true
                    return null
                }

                return versionApiResult
            }

            else -> return null
        }
    }

    fun loadAppPreference(): AppPreference? {
        return appPreferenceInfo.data.value
    }

    fun setEmergencyFlag(emergency: Boolean) {
        emergencyFlag.value = emergency
    }

    fun setScreen(screen: Screen?) {
        screenState.value = screen
    }

    /**
     * Showing needs a stored preference with permissionNotice and pushNotice both true and
     * letterEvent still false, so an event already marked seen never shows again.
     */
    fun updateShowLetterEvent(show: Boolean) {
        if (show) {
            val appPreferences = loadAppPreference()
            if (appPreferences != null && appPreferences.permissionNotice && appPreferences.pushNotice &&
                !appPreferences.letterEvent
            ) {
                showLetterEventFlag.value = true
            }
        } else {
            // The close event is sent on every false call, even when the event was never showing.
            viewModelScope.launch {
                zalriTor.logEvent(EventType.LETTER_2024_EVENT)
            }
            // Only an event that was showing is marked seen. A false from the daily info or the
            // start-up notices, with the event never shown, leaves it to a later check.
            val shown = showLetterEventFlag.value
            showLetterEventFlag.value = false

            val appPreferences = loadAppPreference()
            if (appPreferences != null && shown) {
                appPreferenceInfo.update(appPreferences.copy(letterEvent = true))
            }
        }
    }

    /**
     * Reads only the cached store value; nothing here fetches fresh weather.
     */
    fun loadWeatherData(): WeatherData? {
        return weatherInfo.data.value
    }

    fun loadDailyInfo() {
        // Each call launches a new job. Jobs are cancelled with viewModelScope, and they work on
        // this view model's states and stores through the alias properties.
        viewModelScope.launch { dailyInfoJob(this@MainViewModel) }
    }

    fun checkLanguage() {
        viewModelScope.launch { languageCheckJob(this@MainViewModel) }
    }

    fun updateFcmToken() {
        // Like the other launchers, it returns at once; outcomes appear only through the states
        // the job updates.
        viewModelScope.launch { updateFcmTokenJob(this@MainViewModel) }
    }

    fun sendEvent(eventType: EventType) {
        viewModelScope.launch { logEventJob(this@MainViewModel, eventType) }
    }

    // BgmToggleFlow follows bgmState and saves the choice through updateBgm.
    fun changeBgm(bgm: Boolean) {
        // Unlike updateBgm, this logs no analytics event and writes no preference itself.
        bgmState.value = bgm
    }

    fun updateNotification(notification: AppNotification) {
        // Replaces any notification not yet handled.
        notificationState.value = notification
    }
}
