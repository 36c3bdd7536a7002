/*
 * Serializable indicator with a title and color; percentage and personCount default to null.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Indicator(
    val title: String,
    val color: String,
    val percentage: Float? = null,
    val personCount: Int? = null
) : Serializable
