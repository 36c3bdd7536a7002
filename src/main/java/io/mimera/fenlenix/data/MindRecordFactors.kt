/*
 * Groups a list of factor strings under one InternalState value.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import io.mimera.fenlenix.data.mind.InternalState

@Keep
data class MindRecordFactors(
    val type: InternalState,
    val factors: List<String>
)
