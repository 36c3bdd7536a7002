/*
 * One factor entry: an identifier plus the name shown.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class FactorListItem(
    val uuid: String,
    val displayName: String,
)
