package app.subscription

import io.mimera.fenlenix.ui.compose.SubscriptionActivity

/**
 * Suspends until queryPurchases returns, then publishes the result to purchaseInfo (posted: it runs
 * on an IO thread).
 */
suspend inline fun SubscriptionActivity.fetchPurchases() = mgBilling.queryPurchases().let { viewModel.purchaseInfo.postValue(it) }
