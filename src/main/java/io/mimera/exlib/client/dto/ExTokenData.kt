package io.mimera.exlib.client.dto

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Expiry times are kept as strings; fields keep capitalised names through shrinking.
 */
@Keep
data class ExTokenData(
    val AccessToken: String,
    val AccessTokenExpires: String,
    val RefreshToken: String,
    val RefreshTokenExpires: String
): Serializable
