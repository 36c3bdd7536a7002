/*
 * Request body that carries nothing but a uid.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep

@Keep
data class ReqAddColumn(
    val uid: String
)
