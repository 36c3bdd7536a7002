/*
 * A mental state entry with its level and a list of display names.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class MentalStateSubItem(
    val uuid: String,
    val level: Int,
    val displayName: List<String>,
)
