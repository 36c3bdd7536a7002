/*
 * Handles a subscribe result on the subscription screen. Either outcome puts an empty Idle into
 * purchaseItems. A Success with a product list starts billing for its first product. A Success
 * without a list or a Failure shows a message dialog for the result's code, or for 190002 when
 * none is set. Only Failure dismisses loading here, while Success leaves loadingState as it is.
 */
package app.subscription

import io.mimera.fenlenix.PurchaseItem
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import io.mimera.fenlenix.repository.network.ApiResult
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscribeResultHandler(val activity: SubscriptionActivity) : (ApiResult<*>) -> Unit {
    override fun invoke(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Success<*> -> {
                activity.viewModel.purchaseItems.value = ApiResult.Idle(null, null, null)
                val purchaseItems = result.data as List<PurchaseItem>?
                if (purchaseItems != null) {
                    // Only the first item's productId is used. The list must hold at least one
                    // item, since [0] on an empty list throws.
                    val productId = purchaseItems[0].productId
                    // Billing runs in a new scope on Dispatchers.IO, not in the view model scope.
                    CoroutineScope(Dispatchers.IO).launch { activity.startBilling(productId) }
                } else {
                    val code = result.code ?: 190002
                    AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
                }
            }
            is ApiResult.Failure -> {
                activity.viewModel.loadingState.value = LoadingState.Dismiss
                activity.viewModel.purchaseItems.value = ApiResult.Idle(null, null, null)
                val code = result.code ?: 190002
                AppUtils.showMessageDialog(activity, code, activity.supportFragmentManager, null)
            }
            else -> {}
        }
    }
}
