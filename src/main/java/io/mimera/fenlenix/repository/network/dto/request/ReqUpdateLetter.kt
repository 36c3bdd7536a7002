/*
 * Only dateType and timezone are required; the other three fields default to null when omitted.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqUpdateLetter(
    val programLetterUUID: String? = null,
    val dateType: String,
    val timezone: String,
    val content: String? = null,
    val dateValue : Long? = null
)
