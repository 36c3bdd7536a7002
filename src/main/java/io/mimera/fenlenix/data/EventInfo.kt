/*
 * Wraps an optional ContentData.Letter as the payload of an event.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class EventInfo(
    val letter: ContentData.Letter?,
)
