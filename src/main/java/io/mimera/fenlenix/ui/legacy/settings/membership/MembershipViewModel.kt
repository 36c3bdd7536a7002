package io.mimera.fenlenix.ui.legacy.settings.membership

import app.subscribe.SubscriptionFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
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

    /**
     * Returns null until license data has been loaded, because licenseInfo.data holds no value
     * before then.
     */
    fun getPlatform(): Platform? {
        return licenseInfo.data.value?.let { licenseData ->
            licenseData.os
        }
    }
}
