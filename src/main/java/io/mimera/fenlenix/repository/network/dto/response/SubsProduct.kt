/*
 * Holds one product id together with its list of subscription plans.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.SubscriptionItem

@Keep
data class SubsProduct(val productId: String, val plans: List<SubscriptionItem>)
