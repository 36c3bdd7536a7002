package io.channel.plugin.android.store.state

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Keeps elements in a concurrent queue that get returns directly; addAll appends and set replaces
 * the contents, both notifying subscribers, while reset clears without notifying.
 */
class CollectionState<E> : BaseState<Collection<E>>() {
    private val list = ConcurrentLinkedQueue<E>()

    override fun get(): Collection<E> {
        return list
    }

    override fun reset() = list.clear()

    fun addAll(list: Collection<E>) {
        this.list.addAll(list)
        post()
    }

    fun set(list: Collection<E>) {
        this.list.clear()
        this.list.addAll(list)
        post()
    }
}
