/*
 * Serializable color spec made of a color string, a gradation flag and from/to strings, all
 * nullable.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ColorSet(
    val color: String?,
    val isGradation: Boolean?,
    val gradationFrom: String?,
    val gradationTo: String?
): Serializable
