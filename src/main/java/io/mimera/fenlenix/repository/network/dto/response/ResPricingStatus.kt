/*
 * Wraps the single isOldPricePaidUser flag from a pricing-status response.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep

@Keep
data class ResPricingStatus(
    val isOldPricePaidUser: Boolean
)
