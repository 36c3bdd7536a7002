/*
 * Holds the subscription screen state: tiers of resource id triples, two product ids, StateFlows
 * for the subscription list, loading, purchase and kit data, a LiveData copy of the loading state,
 * and a shared flow for one-off events. All flows start empty or null, except the kit result,
 * which starts as Loading. Construction reports a subscribe tracking call with every state null.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.repository.network.ApiResult
import auth.ExAuthClient
import app.zalritor.continuations.ZalriTor as MgClient
import event.SubscribeEvent
import store.LicenseInfo
import io.mimera.fenlenix.data.SubscriptionItem
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.data.state.PurchaseState
import io.mimera.fenlenix.repository.network.dto.response.ResMyKit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tracking.trackSubscribe

class SubscribeViewModel(
    private val licenseInfo: LicenseInfo,
    private val zalriTor: MgClient,
    private val exAuthClient: ExAuthClient
) : ViewModel() {

    // Resource id triples per price tier
    val priceTiers = listOf(
        Triple(2131953370, 2131953339, 2131953372),
        Triple(2131953370, 2131953350, 2131953383),
        Triple(2131953368, 2131953357, 2131953390),
        Triple(2131953369, 2131953358, 2131953391),
        Triple(2131953371, 2131953359, 2131953392),
        Triple(2131953371, 2131953360, 2131953393),
        Triple(2131953368, 2131953361, 2131953394),
        Triple(2131953368, 2131953362, 2131953395),
        Triple(2131953365, 2131953363, 2131953396),
        Triple(2131953366, 2131953340, 2131953373),
        Triple(2131953367, 2131953341, 2131953374),
        Triple(2131953370, 2131953342, 2131953375),
        Triple(2131953371, 2131953343, 2131953376),
        Triple(2131953371, 2131953344, 2131953377),
        Triple(2131953371, 2131953345, 2131953378),
        Triple(2131953365, 2131953346, 2131953379),
        Triple(2131953367, 2131953347, 2131953380),
        Triple(2131953368, 2131953348, 2131953381),
        Triple(2131953368, 2131953349, 2131953382),
        Triple(2131953366, 2131953351, 2131953384),
        Triple(2131953368, 2131953352, 2131953385),
        Triple(2131953371, 2131953353, 2131953386),
        Triple(2131953365, 2131953354, 2131953387),
        Triple(2131953367, 2131953355, 2131953388),
        Triple(2131953366, 2131953356, 2131953389)
    )

    // Product identifiers for subscriptions
    val productIds = listOf("kit-year", "kit-month")

    // StateFlow to hold subscriptions
    private val _subscriptions = MutableStateFlow<List<SubscriptionItem>?>(null)
    /**
     * This is a read-only view; writes go through _subscriptions.
     */
    val subscriptions: StateFlow<List<SubscriptionItem>?> = _subscriptions

    // StateFlow for loading state
    private val _loadingState = MutableStateFlow<LoadingState?>(null)
    /**
     * This exposes the same mutable flow object, so writes through either name change the same
     * state.
     */
    val loadingState: MutableStateFlow<LoadingState?> = _loadingState

    val purchaseState = MutableStateFlow<PurchaseState?>(null)
    val userDataState = MutableStateFlow<ResMyKit?>(null)

    /**
     * With no replay or buffer, events emitted while nothing is collecting are lost.
     */
    val eventFlow = MutableSharedFlow<SubscribeEvent>()

    fun emitEvent(event: SubscribeEvent) {
        // Launching keeps emitEvent callable from non-suspending code, since emit suspends until
        // collectors receive the event.
        viewModelScope.launch {
            eventFlow.emit(event)
        }
    }

    // LiveData for loading state
    val loadingStateLiveData = MutableLiveData<LoadingState>()

    /**
     * The kit result starts as Loading with all three arguments null, so collectors see a loading
     * value before any result arrives.
     */
    val myKitState = MutableStateFlow<ApiResult<ResMyKit>>(ApiResult.Loading(null, null, null))

    init {
        // This runs once per view model instance, before any state has been set.
        trackSubscribe(
            billingState = null,
            dataState = null,
            effectState = null
        )
    }
}
