/*
 * Pairs a record's uid with its mind temperature, which cannot be null.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class EmotionTemperatureData(
    val uid: String,
    val mindTemperature: Int,
)
