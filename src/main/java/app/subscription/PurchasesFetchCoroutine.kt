package app.subscription

import io.mimera.fenlenix.ui.compose.SubscriptionActivity

/**
 * Suspends until queryPurchases returns, then publishes the result to purchaseInfo.
 */
suspend inline fun SubscriptionActivity.fetchPurchases() = mgBilling.queryPurchases().let { viewModel.purchaseInfo.value = it }
