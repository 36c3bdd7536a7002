/*
 * Submits a purchase for a subscription id and token through zalriTor, and writes each result the
 * flow emits into subscribeState; if the upstream flow fails, the failure is logged and an error
 * is posted instead.
 */
package app.subscribe

import app.util.AppLogger
import io.mimera.fenlenix.ui.legacy.billing.SubscribeViewModel
import kotlinx.coroutines.flow.catch
import app.util.MessageUtils
import io.mimera.fenlenix.repository.network.ApiResult

internal suspend fun SubscribeViewModel.purchaseDo(subscriptionId: String, purchaseToken: String) {
    zalriTor.purchase(subscriptionId, purchaseToken)
        .catch {
            AppLogger.log("Purchase", "SubscriptionId=$subscriptionId, purchaseToken=$purchaseToken", it)
            // Reports the purchase failure through the subscribe state.
            MessageUtils.postError(190001, flow = subscribeState)
        }
        .collect {
            // Every emission replaces the state, so the last value emitted wins.
            subscribeState.value = it as ApiResult<*>
        }
}
