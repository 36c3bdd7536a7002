/*
 * Response body pairing an identifier with a like count and bookmark flag.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep

@Keep
data class ResLikeManage(
    val uid: String,
    val like: Int,
    val isBookmarked: Boolean
)
