/*
 * Holds an integer provider code and a non-null account string.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep

@Keep
data class ResFind(
    val provider: Int,
    val account: String
)
