/*
 * Pairs a like count with a bookmarked flag as one immutable value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class LikeData(
    val like: Int,
    val isBookmarked: Boolean,
)
