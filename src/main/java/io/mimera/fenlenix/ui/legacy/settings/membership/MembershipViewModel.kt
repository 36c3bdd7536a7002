/*
 * Holds the membership screen's state: two LiveData fields, the shared licence store, and a
 * coroutine that reloads licence information through the zalriTor client. getLicenseInfo runs in
 * viewModelScope, so it is cancelled when the view model is cleared.
 */
package io.mimera.fenlenix.ui.legacy.settings.membership

import app.subscribe.SubscriptionFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.AppLogger
import app.util.MessageUtils
import io.mimera.fenlenix.repository.network.ApiResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.zalritor.continuations.ZalriTor as MgClient
import store.LicenseInfo
import io.mimera.fenlenix.data.Platform
import io.mimera.fenlenix.data.route.MembershipRoute
import io.mimera.fenlenix.data.state.LoadingState

class MembershipViewModel(
    val licenseInfo: LicenseInfo,
    val zalriTor: MgClient
) : ViewModel() {

    // routing live data
    val route: MutableLiveData<MembershipRoute> = MutableLiveData<MembershipRoute>()

    // loading state live data
    val loadingState = MutableLiveData<LoadingState>()

    val routeFlow = SubscriptionFactory.create(null, null, null)

    val loadingFlow = SubscriptionFactory.create(null, null, null)

    /** Reloads the licence from the server; the result is published on routeFlow. */
    fun getLicenseInfo() {
        viewModelScope.launch {
            zalriTor.getLicenseInfo()
                .catch {
                    AppLogger.log("GetLicenseInfo", "", it)
                    MessageUtils.postError(110093, flow = routeFlow)
                }
                .collect {
                    routeFlow.value = it as ApiResult<*>
                }
        }
    }

    fun getPlatform(): Platform? {
        // Returns null while licence data has no value yet.
        return licenseInfo.data.value?.let { licenseData ->
            licenseData.os
        }
    }
}
