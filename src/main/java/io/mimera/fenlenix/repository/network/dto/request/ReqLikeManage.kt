package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

/**
 * type is the ContentType string of the content ("breath", "talk", ...).
 */
@Keep
data class ReqLikeManage(
    val uid: String,
    val type: String
)
