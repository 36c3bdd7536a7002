/*
 * Response body holding a single token string from the server.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep

@Keep
data class ResFirebaseToken(
    val token: String,
)
