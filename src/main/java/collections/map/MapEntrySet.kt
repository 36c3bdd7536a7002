package collections.map

/**
 * Base for the entry set view of [MapEntries]; lookups and removals go to its backing map.
 */
internal abstract class MapEntrySet<E: Map.Entry<K, V>, K, V>: AbstractMutableSet<E>() {
    /**
     * Unchecked cast: every subclass must be a MapEntries, or this throws ClassCastException.
     */
    final override fun contains(element: E): Boolean =
        (this as MapEntries<E, K, V>).backingMap.containsEntry(element)

    final override fun remove(element: E): Boolean {
        val backingMap = (this as MapEntries<E, K, V>).backingMap
        // This runs before the lookup, so a read-only map rejects removal even of absent entries.
        backingMap.checkMutable()
        val index = backingMap.findKeyIndex(element.key)
        if (index < 0) return false
        // the entry is only removed when the stored value matches as well
        if (backingMap.valuesArray!![index] != element.value) return false
        backingMap.removeAt(index)
        return true
    }
}
