package app.subscription

import app.util.AppLogger
import com.android.billingclient.api.BillingFlowParams
import io.mimera.fenlenix.ui.compose.SubscriptionActivity

/**
 * Returns the product query result whether or not a billing flow was launched.
 */
suspend inline fun SubscriptionActivity.startBilling(productId: String) = mgBilling.queryProductDetails(productId).apply {
    AppLogger.d("Result=$this")
    // A null or empty list (the store has no such product, or no store answered) skips the flow.
    // Otherwise only the first product is used.
    productDetailsList?.firstOrNull()?.let { productDetails ->
        BillingFlowParams.ProductDetailsParams.newBuilder().run {
            setProductDetails(productDetails)
            // Uses the first subscription offer. Null offer details throw here.
            setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
            listOf(build())
        }.let {
            BillingFlowParams.newBuilder().setProductDetailsParamsList(it)
        }.build().also { params ->
            AppLogger.i("BillingResult=${mgBilling.billingClient!!.launchBillingFlow(this@startBilling, params)}")
        }
    }
}
