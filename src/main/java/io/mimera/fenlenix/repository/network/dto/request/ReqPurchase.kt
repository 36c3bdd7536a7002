/*
 * Pairs a product identifier with a purchase token, both required non-null strings.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqPurchase (
    val productId: String,
    val purchaseToken: String
)
