package io.mimera.fenlenix.ui.legacy.billing

import remote.api.SignInApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import store.LicenseInfo
import app.util.AppLogger
import app.util.MessageUtils
import app.zalritor.continuations.ZalriTor
import purchase.PurchaseState
import response.MgResponse
import state.createState

/**
 * Each request shows loading, then publishes its result or error reply on its own state flow.
 */
class SubscribeViewModel(val licenseInfo: LicenseInfo, val zalriTor: ZalriTor, val exAuthClient: SignInApi) : ViewModel() {

	val purchaseInfo = MutableLiveData<PurchaseState>()
	val loadingState = MutableLiveData<LoadingState>()

	val purchaseItems: MutableStateFlow<MgResponse?> = createState(null, null, null)
	val subscribeState: MutableStateFlow<String?> = createState(null, null, null)
	val userState: MutableStateFlow<MgResponse?> = createState(null, null, null)
	val migrateState: MutableStateFlow<MgResponse?> = createState(null, null, null)

	fun findUser(orderId: String) {
		loadingState.value = LoadingState.Show
		// Runs in viewModelScope, so the request is cancelled when this ViewModel is cleared.
		viewModelScope.launch {
			zalriTor.findUser(orderId)
				.catch {
					AppLogger.log("FindUser", "OrderId=$orderId", it)
					MessageUtils.postError(190003, flow = userState)
				}
				.collect {
					userState.value = it
				}
		}
	}

	fun getPurchaseToken(): String? {
		// Reads only the first purchase's token; null when there is no purchase state or its
		// purchase list is null.
		return purchaseInfo.value?.purchases?.get(0)?.a()
	}

	fun getPurchaseItems() {
		loadingState.value = LoadingState.Show
		viewModelScope.launch {
			zalriTor.getPurchaseItems()
				.catch {
					AppLogger.log("GetSubscriptions", "", it)
					MessageUtils.postError(190002, flow = purchaseItems)
				}
				.collect {
					purchaseItems.value = it
				}
		}
	}

	fun migrateUserData(orderId: String) {
		loadingState.value = LoadingState.Show
		viewModelScope.launch {
			zalriTor.migrateUserData(orderId)
				.catch {
					AppLogger.log("MigrateUserData", "OrderId=$orderId", it)
					MessageUtils.postError(190004, flow = migrateState)
				}
				.collect {
					migrateState.value = it
				}
		}
	}
}
