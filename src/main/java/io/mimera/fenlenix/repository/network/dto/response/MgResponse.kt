/*
 * Wraps a nullable payload of type T with a numeric code and an optional message.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep

@Keep
data class MgResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
