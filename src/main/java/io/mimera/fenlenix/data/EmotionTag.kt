/*
 * Describes an emotion tag by id, name and color, and treats tags as the same whenever their ids
 * match.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class EmotionTag(
    val id: Int,
    val name: String,
    val color: TagColor,
) : Serializable {
    /**
     * Only id is compared, so tags that differ in name or color still count as duplicates in sets
     * and maps.
     */
    override fun equals(other: Any?): Boolean =
        other != null && other is EmotionTag && other.id == id

    override fun hashCode(): Int = id
}
