/*
 * Records whether price consent was given; consentedAt defaults to null when omitted.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep

@Keep
data class ResPriceConsents(
    val isConsented: Boolean,
    val consentedAt: Long? = null
)
