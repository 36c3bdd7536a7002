/*
 * Holds a response made of a count value and a list of meditation content summaries.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.content.ContentSummary

@Keep
data class ResMeditationList(
    val count: Int,
    val list: List<ContentSummary.Meditation>
)
