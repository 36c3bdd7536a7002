/*
 * Request body holding a uid and an Int duration.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqAddBreathe(
    val uid: String,
    val duration: Int
)
