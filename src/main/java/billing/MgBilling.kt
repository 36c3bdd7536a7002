/*
 * A caller connects the client first, with startConnection or setup, and can test isConnected; the
 * queries and purchase then go through that same client. purchase turns a product ID into details
 * and then an offer token before it opens Play's flow, whose outcome arrives at the listener
 * instead of returning to the caller. A bought subscription from there can be passed to
 * acknowledge. Every query here is limited to the SUBS product type.
 */
package billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The purchase screens' Play Billing client: connects, looks up a subscription, starts its
 * purchase flow, lists and acknowledges the user's subscriptions. Purchase results reach the
 * screen's [listener].
 */
class MgBilling(activity: Activity, private val listener: PurchasesUpdatedListener) {
    /**
     * Same as the primary constructor with the two arguments swapped, for callers that pass the
     * listener first.
     */
    constructor(listener: PurchasesUpdatedListener, activity: Activity) : this(activity, listener)

    /**
     * Built once with the screen's listener, so every purchase update goes to it; pending
     * purchases are enabled for one-time products.
     */
    var billingClient: BillingClient? = BillingClient.newBuilder(activity)
        .setListener(listener)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    val client: BillingClient? get() = billingClient

    /**
     * False while the client is not connected yet, and also when the client is null.
     */
    fun isConnected(): Boolean = billingClient?.isReady == true

    fun startConnection(stateListener: BillingClientStateListener) {
        billingClient?.startConnection(stateListener)
    }

    fun setup(stateListener: BillingClientStateListener) = startConnection(stateListener)

    /**
     * Asks for the details of exactly one product ID, typed as a subscription, and suspends until
     * Play answers.
     */
    suspend fun queryProductDetails(productId: String): ProductDetailsResult {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        return billingClient!!.queryProductDetails(params)
    }

    suspend fun queryPurchases(): PurchasesResult =
        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        )

    /** Looks the subscription up and starts its purchase flow with its first offer. */
    fun purchase(activity: Activity, productId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // When Play returns no matching product, no flow is opened and nothing reaches the
            // listener.
            val details = queryProductDetails(productId).productDetailsList?.firstOrNull() ?: return@launch
            val params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(details.subscriptionOfferDetails!![0].offerToken)
                .build()
            billingClient!!.launchBillingFlow(
                activity,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build()
            )
        }
    }

    /** Acknowledges a bought subscription that is not acknowledged yet. */
    fun acknowledge(purchase: Purchase) {
        // A PENDING purchase is skipped until it becomes PURCHASED, and an acknowledged one needs
        // no second call.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged) return
        CoroutineScope(Dispatchers.IO).launch {
            billingClient?.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            )
        }
    }
}
