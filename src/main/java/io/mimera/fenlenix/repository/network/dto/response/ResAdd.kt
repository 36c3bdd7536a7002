/*
 * Holds a garden level, a total, and an optional uid and receiving timestamp.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep

@Keep
data class ResAdd(
    val gardenLevel: Int,
    val total: Int,
    val uid: String?,
    val receivingTimestamp: Long?
)
