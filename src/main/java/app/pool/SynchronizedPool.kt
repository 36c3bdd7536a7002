package app.pool

/** Thread-safe implementation of [Pool]. */
class SynchronizedPool<T : Any>(maxPoolSize: Int) : ObjectPool<T>(maxPoolSize) {

    /** Lock guarding this pool's operations. */
    val lock: Any = java.lang.Object()

    override fun acquire(): T? {
        // Acquire and release share one lock, so the size check and slot write in the base class
        // happen together.
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
