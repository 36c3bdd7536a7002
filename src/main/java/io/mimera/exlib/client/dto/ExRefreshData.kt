/*
 * Carries the rt string, with ae and re defaulting to null when a constructor call omits them.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep

@Keep
data class ExRefreshData(
    val rt: String,
    val ae: Int? = null,
    val re: Int? = null
)
