/*
 * Runs the subscription screen's remote calls. Each loader shows loadingState, then collects a
 * flow from zalriTor inside viewModelScope into its own state flow. On an upstream error it logs
 * the error and posts a numbered error into that same flow. getPurchaseToken reads purchaseInfo,
 * and setPurchase and sendLogEvent launch top-level helpers.
 */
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
import app.subscribe.SubscriptionFactory
import app.subscribe.logEvent
import app.subscribe.purchaseDo
import app.zalritor.continuations.getPurchaseItems
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult as PurchaseState
import io.mimera.fenlenix.repository.network.ApiResult

class SubscribeViewModel(val licenseInfo: LicenseInfo, val zalriTor: ZalriTor, val exAuthClient: SignInApi) : ViewModel() {

	val purchaseInfo = MutableLiveData<PurchaseState>()
	val loadingState = MutableLiveData<LoadingState>()

	/**
	 * Each of these flows starts from SubscriptionFactory.create(null, null, null); purchaseItems,
	 * userState and migrateState are each written only by their matching loader.
	 */
	val purchaseItems: MutableStateFlow<ApiResult<*>> = SubscriptionFactory.create(null, null, null)
	val subscribeState: MutableStateFlow<ApiResult<*>> = SubscriptionFactory.create(null, null, null)
	val userState: MutableStateFlow<ApiResult<*>> = SubscriptionFactory.create(null, null, null)
	val migrateState: MutableStateFlow<ApiResult<*>> = SubscriptionFactory.create(null, null, null)

	fun findUser(orderId: String) {
		loadingState.value = LoadingState.Show
		viewModelScope.launch {
			zalriTor.findUser(orderId)
				.catch {
					AppLogger.log("FindUser", "OrderId=$orderId", it)
					MessageUtils.postError(190003, flow = userState)
				}
				.collect {
					userState.value = it as ApiResult<*>
				}
		}
	}

	fun getPurchaseToken(): String? {
		// Reads only the first purchase's token; yields null when purchaseInfo has no value or its
		// list is null.
		return purchaseInfo.value?.purchasesList?.get(0)?.purchaseToken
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
					purchaseItems.value = it as ApiResult<*>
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
					migrateState.value = it as ApiResult<*>
				}
		}
	}

	/**
	 * Starts the same load as getPurchaseItems.
	 */
	fun loadPurchaseItems() = getPurchaseItems()

	fun sendLogEvent() {
		viewModelScope.launch { logEvent() }
	}

	/** A bought subscription is checked and registered by the server. */
	fun setPurchase(purchase: Purchase) {
		// Passes only the first product id of the purchase, along with its token.
		viewModelScope.launch { purchaseDo(purchase.products[0], purchase.purchaseToken) }
	}

	fun userCancel() {
		loadingState.value = LoadingState.Dismiss
	}

	fun handleError(result: BillingResult) {
		// The BillingResult is not inspected; any billing error just sets the loading state to
		// Dismiss.
		loadingState.value = LoadingState.Dismiss
	}
}
