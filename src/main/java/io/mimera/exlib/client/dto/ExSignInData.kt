/*
 * Pairs a numeric provider code with its provider name.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep

@Keep
data class ExSignInData(
    val providerCode: Int,
    val providerName: String
)
