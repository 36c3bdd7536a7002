package app.subscribe

import app.util.AppLogger
import io.mimera.fenlenix.ui.legacy.billing.SubscribeViewModel
import kotlinx.coroutines.flow.catch
import message.MessageUtils

internal suspend fun SubscribeViewModel.purchaseDo(subscriptionId: String, purchaseToken: String) {
    zalriTor.purchase(subscriptionId, purchaseToken)
        .catch {
            // A failure logs both identifiers and ends collection without rethrowing.
            AppLogger.log("Purchase", "SubscriptionId=$subscriptionId, purchaseToken=$purchaseToken", it)
            // Reports the purchase failure through the subscribe state.
            MessageUtils.showMessage(190001, null, 6, subscribeState)
        }
        .collect {
            // Each emitted result replaces the current subscribe state.
            subscribeState.value = it
        }
}
