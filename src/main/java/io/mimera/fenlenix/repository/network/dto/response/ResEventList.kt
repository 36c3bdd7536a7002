/*
 * Holds a response made of a count value and a list of event info entries.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.EventInfo

@Keep
data class ResEventList(
    val count: Int,
    val list: List<EventInfo>
)
