/*
 * Holds one TagColor alongside a non-null list of TagData entries.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.TagColor
import io.mimera.fenlenix.data.TagData

@Keep
data class ResEmotionTags(
    val color: TagColor,
    val tags: List<TagData>
)
