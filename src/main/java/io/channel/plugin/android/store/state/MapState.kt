package io.channel.plugin.android.store.state

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps values in a concurrent map whose keys come from the callback; a value whose key is null,
 * or any value when no callback is set, is never stored. Mutating methods other than reset post
 * the whole map after changing it, and canUpdate lets subclasses refuse to replace an existing
 * entry.
 */
open class MapState<K: Any, V: Any>(private val callback: ((V) -> K)? = null) : BaseState<Map<K, V>>() {
    private var map = ConcurrentHashMap<K, V>()

    override fun get(): Map<K, V> {
        return map
    }

    fun get(key: K?): V? {
        return if (key != null && key in map) {
            map[key]
        } else {
            null
        }
    }

    /**
     * Accepted values are gathered first and committed with one putAll; override skips canUpdate.
     * If a batch holds duplicate keys, the last accepted value wins, because each check compares
     * against the map and not against the batch.
     */
    private fun addOperation(collection: Collection<V>, override: Boolean) {
        val addList = hashMapOf<K, V>()
        collection.forEach {
            val key = callback?.invoke(it)
            if (key != null) {
                val value = get(key)
                if (value == null || override || canUpdate(value, it)) {
                    addList[key] = it
                }
            }
        }
        map.putAll(addList)
    }

    fun add(collection: Collection<V>?) {
        collection?.let {
            addOperation(it, false)
            post()
        }
    }

    open fun canUpdate(oldbie: V, newbie: V): Boolean = true

    fun clear() {
        map.clear()
        post()
    }

    /**
     * The key comes from the callback; this posts even when no entry existed and returns the
     * removed value or null.
     */
    fun remove(value: V?): V? {
        value?.let {
            callback?.invoke(it)?.let { key ->
                return map.remove(key).also {
                    post()
                }
            }
        }
        return null
    }

    /**
     * Unlike remove, this posts only when an entry was actually removed.
     */
    fun removeByKey(key: K?) {
        key?.let {
            if (map.remove(key) != null) {
                post()
            }
        }
    }

    override fun reset() = map.clear()

    fun set(collection: Collection<V>?) {
        collection?.let {
            val keySet = map.keys
            collection.forEach {
                callback?.invoke(it)?.let { id ->
                    keySet.remove(id)
                }
            }
            keySet.forEach {
                map.remove(it)
            }

            addOperation(it, true)
            post()
        }
    }

    fun upsert(value: V?): Boolean {
        value?.let {
            val key = callback?.invoke(it)
            val oldbie = get(key)

            // A null key or a canUpdate refusal leaves the map unchanged and returns false without
            // posting.
            if (key != null && (oldbie == null || canUpdate(oldbie, value))) {
                map[key] = value
                post()
                return true
            }
        }

        return false
    }
}
