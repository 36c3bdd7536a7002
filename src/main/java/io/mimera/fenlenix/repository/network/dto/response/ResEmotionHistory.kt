/*
 * Nests EmotionHistoryData lists under two string keys, so histories["a"]["b"] yields one list.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.EmotionHistoryData

@Keep
data class ResEmotionHistory(
    val histories: Map<String, Map<String, List<EmotionHistoryData>>>
)
