package app.pool

/**
 * A simple, non-concurrent object pool implementation.
 *
 * This pool is not thread-safe.
 *
 * @param maxPoolSize The maximum number of items to store in the pool. Must be > 0.
 */
open class ObjectPool<T : Any>(maxPoolSize: Int = 256) : Pool<T> {
    /**
     * Slots below size hold pooled items and the rest are null; the last released instance is the
     * first acquired.
     */
    val elements: Array<Any?>
    var size: Int = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        elements = arrayOfNulls(maxPoolSize)
    }

    // Adds an instance without checking whether it is already pooled.
    fun push(instance: Any?) {
        if (size < elements.size) {
            elements[size] = instance
            size++
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun acquire(): T? {
        return if (size > 0) {
            size--
            val element = elements[size] as T
            // Clearing the vacated slot drops the pool's reference, so an acquired object is not
            // kept reachable by the pool.
            elements[size] = null
            element
        } else {
            null
        }
    }

    override fun release(instance: T): Boolean {
        // Identity check over every pooled item, so releasing the same instance twice throws
        // instead of storing it twice.
        if ((0 until size).any { elements[it] === instance }) {
            error("Already in the pool!")
        }

        // When the pool is full the instance is not stored and false is returned.
        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        } else {
            return false
        }
    }
}
