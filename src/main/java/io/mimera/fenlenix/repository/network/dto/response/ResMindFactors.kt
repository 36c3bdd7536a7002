/*
 * Pairs a count with a list of MindFactor entries.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.mind.MindFactor

@Keep
data class ResMindFactors(
    val count: Int,
    val list: List<MindFactor>
)
