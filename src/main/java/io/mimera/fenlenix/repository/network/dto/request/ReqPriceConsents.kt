/*
 * Request body carrying one consent flag, either true or false.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqPriceConsents(
    val isConsented: Boolean
)
