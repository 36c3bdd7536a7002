/*
 * Payload holding a single non-null string field, atcode.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep

@Keep
data class ExCodeData(
    val atcode: String
)
