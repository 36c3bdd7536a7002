package io.mimera.exlib.client.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Expiry times are kept as strings; the JSON keys are capitalised.
 */
@Keep
data class ExTokenData(
    @SerializedName("AccessToken") val accessToken: String,
    @SerializedName("AccessTokenExpires") val accessTokenExpires: String,
    @SerializedName("RefreshToken") val refreshToken: String,
    @SerializedName("RefreshTokenExpires") val refreshTokenExpires: String
): Serializable
