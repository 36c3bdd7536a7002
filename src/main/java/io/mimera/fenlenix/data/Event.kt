/*
 * Names a selectable event whose equality rests on its name alone, keeping selection state outside
 * the data-class contract.
 */
package io.mimera.fenlenix.data

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Event constructor(val name: String, val isClear: Boolean = false): Serializable{
    /**
     * Declared outside the constructor, so copy, toString and equality all ignore it.
     */
    var isSelected: Boolean = false

    /**
     * isClear and isSelected are ignored here, so toggling selection never changes equality or
     * hash.
     */
    override fun equals(other: Any?): Boolean =
        other != null && other is Event && other.name == name

    override fun hashCode(): Int = name.hashCode()

}
