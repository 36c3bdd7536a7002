/*
 * Backs the splash screen: it loads the job and interest lists, stores them once both arrive, and
 * launches the account, version and push-token jobs in viewModelScope. getResources fills
 * jobListState and interestListState one after the other, and resourceState combines the two and
 * writes the stores. The job helpers receive this model and work on its stores and state flows.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import store.AppPreferenceInfo
import store.ChannelStore2
import store.DailyWorkInfo
import store.InterestBundleStore
import store.JobBundleStore
import store.NicknameUserInfo
import store.SignInStore
import store.UserInfo
import store.WeatherInfo
import auth.ExTokenStore
import auth.ExUserInfo
import app.subscribe.SubscriptionFactory
import app.subscribe.resultStateFlow
import io.mimera.fenlenix.data.Interest
import io.mimera.fenlenix.data.InterestBundle
import io.mimera.fenlenix.data.Job
import io.mimera.fenlenix.data.JobBundle
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.zalritor.continuations.InterestListBlock
import app.zalritor.continuations.JobListBlock
import app.zalritor.continuations.ZalriTor
import app.viewmodel.jobs.MeFetch
import app.viewmodel.jobs.SplashVersionFetch
import app.viewmodel.jobs.updateFcmTokenInternal

class SplashViewModel(
    val appPreferenceInfo: AppPreferenceInfo,
    val userInfo: NicknameUserInfo,
    val userInfoV2 : UserInfo,
    val dailyWorkInfo: DailyWorkInfo,
    signInInfo: SignInStore,
    val weatherInfo: WeatherInfo,
    val channelInfo: ChannelStore2,
    val jobListInfo: JobBundleStore,
    val interestListInfo: InterestBundleStore,
    val exUserInfo: ExUserInfo,
    val exTokenInfo: ExTokenStore,
    val zalriTor: ZalriTor
) : ViewModel() {

    val jobListResource = SubscriptionFactory.create(null, null, null)

    /**
     * Both requests run in one coroutine, so the interest list is requested only after the job
     * list call has returned; each result replaces its state flow's value.
     */
    fun getResources() {
        viewModelScope.launch {
            jobListState.value = zalriTor.mgFlowCall(JobListBlock(zalriTor))
            interestListState.value = zalriTor.mgFlowCall(InterestListBlock(zalriTor))
        }
    }

    val jobListState = resultStateFlow<List<Job>>(null, null, null)
    val interestListState = resultStateFlow<List<Interest>>(null, null, null)

    // Stores both lists once both requests have succeeded; the first failure is passed on instead.
    val resourceState = combine(jobListState, interestListState) { jobResult, interestResult ->
        when {
            jobResult is ApiResult.Failure -> ApiResult.Failure(jobResult.error!!)
            interestResult is ApiResult.Failure -> ApiResult.Failure(interestResult.error!!)
            // The stores are written only when both results are successes, and a Success with code
            // 200 and no content signals that. While either result is still pending the value is
            // null. Because the flow is shared eagerly in viewModelScope, this mapping runs and
            // updates the stores even when nothing collects resourceState.
            jobResult is ApiResult.Success<*> && interestResult is ApiResult.Success<*> -> {
                jobListInfo.update(JobBundle(jobResult.content!!))
                interestListInfo.update(InterestBundle(interestResult.content!!))
                ApiResult.Success(200, null, null)
            }
                       else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val loadingState = SubscriptionFactory.create(null, null, null)

    // The account is fetched first; the version check follows whatever it gave.
    fun getMe() {
        viewModelScope.launch {
            MeFetch(this@SplashViewModel).fetch()
            SplashVersionFetch(this@SplashViewModel).fetch()
        }
    }

    /**
     * Runs the version check alone, without fetching the account first.
     */
    fun getVersion() {
        viewModelScope.launch { SplashVersionFetch(this@SplashViewModel).fetch() }
    }

    val errorState = resultStateFlow<Throwable>(null, null, null)

    /** The first version's user record, migrated once by the splash. */
    val appLocalRepository: NicknameUserInfo get() = userInfo
    /**
     * Same object as appPreferenceInfo, exposed under a second name alongside appLocalRepository.
     */
    val appPreferences: AppPreferenceInfo get() = appPreferenceInfo

    /**
     * Launches the token update in viewModelScope, so it is cancelled if the model is cleared.
     */
    fun updateFcmToken() {
        viewModelScope.launch { updateFcmTokenInternal() }
    }

}
