/*
 * Looks up the details for one product id, then launches the billing flow from this activity using
 * the first product's details and its first offer token. If the query returns no detail list,
 * nothing is launched.
 */
package app.subscribe

import com.android.billingclient.api.BillingFlowParams
import io.mimera.fenlenix.ui.legacy.billing.SubscribeActivity
import log.Logger
import util.ViewBindings

internal suspend fun SubscribeActivity.startBilling(productId: String) {
    val result = mgBilling.queryProductDetails(productId)
    val logger = Logger.instance
    logger.error("Result=$result")
    // A null list skips the whole launch; if the list is not null, only its first entry is used.
    result.productDetailsList?.let {
        val productDetails = it[0]
        // The offer token of the first subscription offer is always used.
        val productDetailsParamsList = ViewBindings.listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.subscriptionOfferDetails!![0].offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Only the launch result is logged here; the purchase outcome is not handled in this
        // function.
        val billingResult = mgBilling.billingClient!!.launchBillingFlow(
            this,
            billingFlowParams
        )

        logger.info("BillingResult=$billingResult")
    }
}
