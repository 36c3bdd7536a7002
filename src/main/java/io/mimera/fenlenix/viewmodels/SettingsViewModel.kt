/*
 * Backs the settings screen: form fields and screen position live in LiveData, while push, version
 * and account data sit in state flows and nullable cached DTOs. Each load or patch method only
 * launches a coroutine on viewModelScope and passes this model to a job object or function.
 * Because of that, the jobs need these fields to stay public. Service push patching is the
 * exception: its result flow is collected here by PatchResultCollector, which either publishes a
 * failure or starts a reload of the setting. clear resets the form and selection to their starting
 * values.
 */
package io.mimera.fenlenix.viewmodels

import app.subscribe.SubscriptionFactory as StateFlows
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.AppLogger
import app.viewmodel.jobs.GetMarketingPushContinuation
import app.viewmodel.jobs.GetServicePushContinuation
import app.viewmodel.jobs.GetVersionContinuation
import app.viewmodel.jobs.PatchDailyPushContinuation
import app.viewmodel.jobs.dailyPushCoroutine as loadDailyPush
import app.viewmodel.jobs.patchMarketingPushJob
import app.viewmodel.jobs.withdrawJob
import io.mimera.fenlenix.data.Time
import dagger.hilt.android.lifecycle.HiltViewModel
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.repository.network.dto.DailyPush
import io.mimera.fenlenix.repository.network.dto.ServicePush
import io.mimera.fenlenix.repository.network.dto.response.ResGetMarketing
import auth.ExTokenStore
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import io.mimera.fenlenix.repository.network.ApiResult
import store.AppPreferenceInfo
import store.LicenseInfo
import store.NoticeInfo
import store.SignInStore
import store.UserInfo
import store.WeatherInfo
import app.zalritor.continuations.ZalriTor
import javax.inject.Inject

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val appPreferenceInfo: AppPreferenceInfo,
    val exTokenInfo: ExTokenStore,
    val userInfo: UserInfo,
    val signInInfo: SignInStore,
    val weatherInfo: WeatherInfo,
    val licenseInfo: LicenseInfo,
    val noticeInfo: NoticeInfo,
    val zalriTor: ZalriTor
) : ViewModel() {
    var route: SettingsRoute? = null

    val routeState = MutableLiveData<SettingsRoute>()
    /**
     * -1 is the starting value and the value clear() restores. settingsState returns this same
     * LiveData object, so observers of either name see identical updates.
     */
    val selectedIndex = MutableLiveData(-1)
    val nicknameState = MutableLiveData("")
    val emailState = MutableLiveData("")
    val phoneState = MutableLiveData("")
    val passwordState = MutableLiveData("")
    val tokenState = MutableLiveData("")
    val messageState = MutableLiveData("")
    /**
     * Unlike selectedIndex this is a plain var that nothing can observe. clear() resets it to -1
     * together with the selection.
     */
    var scheduleIndex = -1
    val settingsState get() = selectedIndex
    val bioText = MutableLiveData("")
    val noteText = MutableLiveData("")
    val titleText = MutableLiveData("")
    val loadingState = MutableLiveData<LoadingState>()

    val preferenceState = StateFlows.create(null, null, null)
    val exTokenState = StateFlows.create(null, null, null)
    val userState = StateFlows.create(null, null, null)
    val signInState = StateFlows.create(null, null, null)
    val weatherState = StateFlows.create(null, null, null)
    val licenseState = MutableStateFlow<Any?>(null)
    /**
     * PatchResultCollector writes failures of a service push patch into this flow.
     */
    val servicePushState = StateFlows.create(null, null, null)

    /**
     * These stay null until something assigns them. getServicePush and getMarketingPush then
     * return null rather than false, so callers can tell "not loaded" from "off".
     */
    var dailyPush: DailyPush? = null
    var servicePush: ServicePush? = null
    var marketingInfo: ResGetMarketing? = null

    fun getServicePush(): Boolean? = servicePush?.isOn

    fun getMarketingPush(): Boolean? = marketingInfo?.isAgreed

    /**
     * Only drops the cached daily push value; nothing is sent to the server.
     */
    fun clearDailyPush() {
        dailyPush = null
    }

    fun dailyPushCoroutine() {
        // The import alias matters here: an unqualified call to dailyPushCoroutine would resolve
        // to this member method, not the imported job, and would only launch itself again.
        viewModelScope.launch { loadDailyPush() }
    }

    fun getServicePushCoroutine() {
        viewModelScope.launch { GetServicePushContinuation.run(this@SettingsViewModel) }
    }

    fun getMarketingPushCoroutine() {
        viewModelScope.launch { GetMarketingPushContinuation.run(this@SettingsViewModel) }
    }

    /**
     * A null time is passed through to the job unchanged.
     */
    fun patchDailyPushCoroutine(time: Time?) {
        viewModelScope.launch { PatchDailyPushContinuation.run(this@SettingsViewModel, time) }
    }

    fun patchMarketingPushCoroutine(push: Boolean) {
        viewModelScope.launch { patchMarketingPushJob(push) }
    }

    /** Empties the withdraw form when the screen goes back to the menu. */
    fun clear() {
        selectedIndex.value = -1
        scheduleIndex = -1
        // Each text field goes back to "", the same value it was created with.
        listOf(nicknameState, emailState, phoneState, passwordState, tokenState, messageState, bioText, noteText, titleText).forEach { it.value = "" }
    }

    fun getVersion() {
        viewModelScope.launch { GetVersionContinuation.run(this@SettingsViewModel) }
    }

    fun withdraw() {
        viewModelScope.launch { withdrawJob() }
    }

    fun patchServicePush(enabled: Boolean) {
        viewModelScope.launch {
            // A new collector is created for each call, so two quick toggles collect two
            // independent result flows.
            zalriTor.updateServicePush(enabled)
                .collect(PatchResultCollector(this@SettingsViewModel))
        }
    }

    /**
     * On Failure, publishes a Failure with the same code to servicePushState. Any other result,
     * whether Idle, loading or success, reloads the service push setting.
     */
    class PatchResultCollector(
        val model: SettingsViewModel
    ) : FlowCollector<Any?> {
        override suspend fun emit(result: Any?) {
            when (result) {
                is ApiResult.Failure -> {
                    val mod = "Alarm::UpdateServicePush"
                    AppLogger.w(mod, "")
                    // Only the failure code is carried over into a fresh Failure, and the logged
                    // message is empty.
                    model.servicePushState.value = ApiResult.Failure(result.code!!)
                }

                else -> {
                    // The reload is launched as a separate coroutine instead of running inline, so
                    // collecting the flow carries on at once. Every non-failure emission starts
                    // another reload: a flow that emits loading and then success triggers two
                    // reloads.
                    model.viewModelScope.launch { GetServicePushContinuation.run(model) }
                }
            }
        }
    }
}
