/*
 * Pairs a temperature value with a count; neither field is checked.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class MindTemperatureSet(
    val temperature: Int,
    val count: Int
)
