/*
 * A menu entry whose identity is its name alone; isSelected is mutable state.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

@Keep
data class Menu(
    val name: String,
    var isSelected: Boolean = false
) {
    /**
     * equals and hashCode both use only name, so entries differing only in isSelected compare
     * equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return when (other) {
            is Menu -> {
                other.name == name
            }
            else -> false
        }
    }

    override fun hashCode(): Int = name.hashCode()
}
