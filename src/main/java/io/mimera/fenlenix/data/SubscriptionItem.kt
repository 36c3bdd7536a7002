/*
 * Describes one purchasable item: display and price fields, an optional discount percentage
 * defaulting to null, its MembershipPlan, and two g_2 objects.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import l3.g_2

@Keep
data class SubscriptionItem(
    val itemNo: Int,
    val displayName: String,
    val price: Int,
    val currency: String,
    val description: String,
    val itemType: String,
    val discountPercentage: Int? = null,
    val productId: String,
    val basePlanID: MembershipPlan,
    val origPrice: Int,
    val productDetails: g_2,
    val storeData: g_2.d_2,
)
