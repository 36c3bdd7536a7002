/*
 * Holds one value in an AtomicReference and notifies subscribers on set. An optional callback
 * decides whether a new value counts as a change, and reset restores the default without
 * notifying.
 */
package io.channel.plugin.android.store.state

import java.util.concurrent.atomic.AtomicReference

/**
 * Custom LiveData
 */
open class State<E>(private val defaultValue: E) : BaseState<E>() {

    private var callback: ((E, E) -> Boolean)? = null
    private val data = AtomicReference(defaultValue)

    constructor(defaultValue: E, callback: (E, E) -> Boolean) : this(defaultValue) {
        this.callback = callback
    }

    @JvmOverloads
    fun set(data: E, isNotify: Boolean = true) {
        callback?.let { onUpdate ->
            // update only it causes change
            while (true) {
                val current = this.data.get()
                if (!onUpdate(current, data)) return
                if (this.data.compareAndSet(current, data)) break
            }
            if (isNotify) {
                post()
            }
        } ?: kotlin.run {
            // With no callback, every set stores the value and, if isNotify is true, posts even
            // when the value is unchanged.
            this.data.set(data)
            if (isNotify) {
                post()
            }
        }
    }

    override fun get(): E {
        return data.get()
    }

    override fun reset() {
        this.data.set(defaultValue)
    }
}
