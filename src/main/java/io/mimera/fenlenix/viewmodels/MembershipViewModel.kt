/*
 * Holds state for choosing and buying a membership kit. Purchases run on viewModelScope through
 * the client, and loading, error, price, purchase and message state are exposed as flows and
 * LiveData for the UI. @JvmField members appear to Java as plain fields without getters.
 */
package io.mimera.fenlenix.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.PurchaseItem
import app.zalritor.continuations.ZalriTor as MgClient
import store.LicenseInfo
import io.mimera.fenlenix.data.SubscriptionItem
import io.mimera.fenlenix.data.route.MembershipRoute
import io.mimera.fenlenix.data.state.LoadingState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.subscribe.SubscriptionFactory.create as stateFlowOf

class MembershipViewModel(
  val licenseInfo: LicenseInfo,
  val zalriTor: MgClient
) : ViewModel() {

  @JvmField val route = MutableLiveData<MembershipRoute>()
  @JvmField var selectedItem: SubscriptionItem? = null

  @JvmField val kitKeys: List<String> = listOf("kit-year", "kit-month")

  @JvmField val purchaseFlow = MutableSharedFlow<Boolean>()

  @JvmField val isLoadingFlag = MutableStateFlow(false)
  @JvmField val isErrorFlag = MutableStateFlow(false)

  private val selectedKitIndex = MutableStateFlow<Int?>(null)

  private val isRestoring = MutableStateFlow(false)

  fun setKitIndex(index: Int?) {
    selectedKitIndex.value = index
  }

  /**
   * The call is fire-and-forget: the coroutine is cancelled if the view model is cleared, and
   * nothing from the call is returned to the caller or written to the flows here.
   */
  fun purchase(purchase: PurchaseItem) {
    viewModelScope.launch {
      zalriTor.purchase(purchase)
    }
  }

  val loadingState = MutableLiveData<LoadingState>()

  val isPurchased = MutableStateFlow(false)

  val priceText = MutableStateFlow<String?>(null)

  val errorText = MutableStateFlow<String?>(null)

  val messageState = MutableStateFlow<MembershipMessageState?>(null)

  /**
   * This is the same object as messageState, not a read-only view, so a write through either name
   * is seen through both.
   */
  val messageFlow = messageState

  init {
    stateFlowOf(null, null, null)
  }
}
