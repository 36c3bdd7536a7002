/*
 * Request body holding a content uid and the written text.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqAddAction(
    val uid: String,
    val text: String
)
