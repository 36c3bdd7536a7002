/*
 * Wraps a single string id in a keepable data class.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class IdData(
    val id: String,
)
