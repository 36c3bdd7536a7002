/*
 * Holds the state of the user-info flow: one MutableStateFlow per field (nickname, gender, birth
 * year, job, interests, push time) plus result flows for the server calls. loadUserInfo copies the
 * stored UserData into those fields, resolving job and interest names against the cached bundles.
 * The update, delete, skip and daily-push actions run in viewModelScope and report through the
 * result flows, partly via SkipStateCollector and UpdateDailyPushCollector. The init block starts
 * the resource loading when the model is created.
 */
package io.mimera.fenlenix.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import store.AppPreferenceInfo
import store.InterestBundleStore
import store.JobBundleStore
import store.UserInfo
import app.subscribe.resultStateFlow
import io.mimera.fenlenix.data.AppPreference
import io.mimera.fenlenix.data.Interest
import io.mimera.fenlenix.data.Job
import io.mimera.fenlenix.data.Time
import io.mimera.fenlenix.data.user.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.zalritor.continuations.ZalriTor
import app.zalritor.continuations.SkipUserInfoCont
import app.zalritor.continuations.updateDailyPushCoroutine
import kotlinx.coroutines.flow.filterIsInstance
import userinfo.UserInfoStep
import app.viewmodel.jobs.updateUserInfoContinuation
import app.viewmodel.jobs.getInfoResourcesInternal
import app.viewmodel.jobs.getUserInfoInternal
import app.viewmodel.jobs.deleteUserInfoInternal
import app.viewmodel.jobs.setAgreementsContinuation
import model.DialogState

class UserInfoViewModel(
    val context: Context,
    val appPreferenceInfo: AppPreferenceInfo,
    val userInfo: UserInfo,
    val jobListInfo: JobBundleStore,
    val interestListInfo: InterestBundleStore,
    val zalriTor: ZalriTor
) : ViewModel() {

    /**
     * Runs in the model's viewModelScope, so the update is cancelled when the model is
     * cleared. job and interests are uuids.
     */
    fun updateUserInfo(nickname: String? = null, gender: Int? = null, birthYear: Int? = null, job: String? = null, interests: List<String>? = null) {
        viewModelScope.launch { updateUserInfoContinuation(nickname, gender, birthYear, job, interests) }
    }

    /**
     * Suspends in the caller's coroutine rather than in viewModelScope, unlike updateUserInfo.
     */
    suspend fun getUserInfo() = getUserInfoInternal()

    fun deleteUserInfo(step: UserInfoStep) {
        viewModelScope.launch { deleteUserInfoInternal(step) }
    }

    suspend fun set_Agreements(agreed: Boolean) = setAgreementsContinuation(agreed)

    fun currentUserData() = userInfo.data.value
    val userDataState = MutableStateFlow<UserData?>(null)

    /**
     * Does nothing when no UserData is stored, leaving every field as it was.
     */
    fun loadUserInfo() {
        currentUserData()?.let { userData ->
            userDataState.value = currentUserData()
            nicknameState.value = userData.nickname
            genderState.value = userData.gender
            birthYearState.value = userData.birthYear
            // The job is looked up by name in the cached job bundle; with no match or no bundle,
            // jobState becomes null.
            userData.job?.let {
                jobState.value = jobListInfo.data.value?.bundle?.firstOrNull { it.name == userData.job }
            } ?: run {
                jobState.value = null
            }
            // Cleared first because toggleInterest adds to the current list. Names with no cached
            // match give null and are skipped, a name listed twice is toggled off again, and only
            // the first three found are kept.
            interestsState.value = null
            userData.interests?.let { interests ->
                interests.forEach { interestName ->
                    val interest = interestListInfo.data.value?.bundle?.firstOrNull { it.name == interestName }
                    toggleInterest(interest)
                }
            }
        }
    }

    val currentStep = MutableStateFlow(UserInfoStep.Nickname)

    val selectedOption = MutableStateFlow<UserInfoStep?>(null)

    val nicknameState = MutableStateFlow("")
    val nicknameError = MutableStateFlow(false)
    val nicknameAvailable = MutableStateFlow<Boolean?>(null)

    val termsAgreed = MutableStateFlow(false)

    val genderState = MutableStateFlow<Int?>(null)

    val birthYearState = MutableStateFlow<Int?>(null)

    val jobState = MutableStateFlow<Job?>(null)

    val interestsState = MutableStateFlow<List<Interest>?>(null)

    val pushHour = MutableStateFlow<Int?>(null)
    val pushMinute = MutableStateFlow<Int?>(null)
    val dailyPushEnabled = MutableStateFlow(false)

    val permissionDialog = MutableStateFlow<DialogState?>(null)

    val marketingPush = MutableStateFlow<Boolean?>(null)

    val toastMessage = MutableStateFlow<String?>(null)

    val userInfoUpdateState = resultStateFlow<Any?>(null, null, null)

    val deleteAccountState = resultStateFlow<Boolean>(null, null, null)

    fun skipUserInfo() {
        viewModelScope.launch {
            // SkipUserInfoCont is invoked with this flow's collector and runs on the IO
            // dispatcher. Anything that is not an ApiResult is dropped before SkipStateCollector
            // sees it.
            flow { SkipUserInfoCont(zalriTor)(this) }.flowOn(Dispatchers.IO).filterIsInstance<ApiResult<*>>()
                .collect(SkipStateCollector(this@UserInfoViewModel))
        }
    }

    fun setCurrentStep(step: UserInfoStep) {
        this.currentStep.value = step
    }

    fun updateDailyPush() {
        // The preference is switched on locally in every case, creating a default AppPreference if
        // none is stored, even when no push time has been chosen.
        appPreferenceInfo.data.value?.let { pref ->
            appPreferenceInfo.update(pref.copy(dailyPush = true))
        } ?: run {
            appPreferenceInfo.update(AppPreference(dailyPush = true))
        }
        // The push time is only sent to the server once both hour and minute are chosen.
        if (pushHour.value != null && pushMinute.value != null) {
            viewModelScope.launch {
                val time = Time(pushHour.value!!, pushMinute.value!!)
                // The update runs on IO, while UpdateDailyPushCollector runs in viewModelScope's
                // context and publishes each result.
                updateDailyPushCoroutine(zalriTor, time).flowOn(Dispatchers.IO)
                    .collect(UpdateDailyPushCollector(this@UserInfoViewModel))
            }
        }
    }

    val saveState = resultStateFlow<Any?>(null, null, null)

    fun setSaveState(state: ApiResult<*>) {
        saveState.value = state
    }

    val logoutState = resultStateFlow<Any>(null, null, null)

    val dailyPushState = resultStateFlow<Any?>(null, null, null)

    /**
     * A null option clears the selection but keeps currentStep unchanged.
     */
    fun selectOption(option: UserInfoStep?) {
        selectedOption.value = option
        option?.let {
            currentStep.value = it
        }
    }

    // Toggles the interest; at most three interests can be selected.
    fun toggleInterest(interest: Interest?) {
        interest?.let {
            val list = if (interestsState.value == null)
                arrayListOf()
            else
                interestsState.value!!.toMutableList()
            // For example, with [A, B, C] selected, toggling D changes nothing and toggling B
            // gives [A, C].
            if (list.isEmpty())
                list.add(interest)
            else {
                if (list.contains(it))
                    list.remove(it)
                else if (list.size < 3)
                    list.add(it)
            }
            interestsState.value = list
        }
    }

    fun setDailyPushEnabled(enabled: Boolean) {
        dailyPushEnabled.value = enabled
    }

    /**
     * Placed after every property so that marketingPush and the other flows are initialized before
     * this block runs. It copies marketingPush from the stored preferences, or null if none exist.
     */
    init {
        viewModelScope.launch { getInfoResourcesInternal() }
        marketingPush.value = appPreferenceInfo.data.value?.marketingPush
    }

}
