/*
 * Request body that carries a single EventType value.
 */
package io.mimera.fenlenix.repository.network.dto.request

import androidx.annotation.Keep
import io.mimera.fenlenix.data.EventType

@Keep
data class ReqLogEvent(
    val eventType: EventType
)
