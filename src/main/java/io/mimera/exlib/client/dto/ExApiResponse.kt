/*
 * Generic response envelope that pairs an integer code and an optional message with a nullable
 * payload of type T.
 */
package io.mimera.exlib.client.dto

import androidx.annotation.Keep

@Keep
data class ExApiResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
