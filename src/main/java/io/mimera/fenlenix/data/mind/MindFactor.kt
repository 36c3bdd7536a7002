/*
 * Holds one mind factor with an id, display name, order, type and visibility, made Serializable,
 * with equality and hashing over uuid, type and isVisible only.
 */
package io.mimera.fenlenix.data.mind

import androidx.annotation.Keep
import ic.MindFactorType
import java.io.Serializable

@Keep
data class MindFactor(
    val uuid: String,
    val displayName: String,
    val displayOrder: Int,
    val type: MindFactorType,
    val isVisible: Boolean = true,
): Serializable {

    // Identity ignores displayName and displayOrder
    override fun equals(other: Any?): Boolean {
        return other is MindFactor &&
                other.uuid == uuid && other.type === type && other.isVisible == isVisible
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal factors hash alike, and
        // renaming or reordering a factor leaves its hash unchanged.
        var result = uuid.hashCode()
        result = 31 * result + isVisible.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
