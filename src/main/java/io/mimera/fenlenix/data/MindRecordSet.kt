/*
 * Pairs an InternalState value with a count, as plain data.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep
import io.mimera.fenlenix.data.mind.InternalState

@Keep
data class MindRecordSet(
    val type: InternalState,
    val count: Int
)
