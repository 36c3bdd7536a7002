/*
 * Gson reads and writes these currencies as the strings KRW and USD.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class Currency {
    @SerializedName("KRW")
    KRW,
    @SerializedName("USD")
    USD
}
