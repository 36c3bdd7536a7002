/*
 * Gives each Store subclass one lazily created instance, kept in a map keyed by class. destroy
 * resets every instance created so far but keeps them registered, so later get calls return the
 * same cleared objects. Subclasses need a no-argument constructor that reflection can reach.
 */
package io.channel.plugin.android.store.base

import java.util.concurrent.ConcurrentHashMap

abstract class Store {

    abstract fun reset()

    companion object {

        private val instances = ConcurrentHashMap<Class<out Store>, Store>()

        @JvmStatic
        fun destroy() {
            // Locking on the same map as creation keeps a new store from being registered while
            // the reset pass is running.
            synchronized(instances) {
                instances.values.forEach {
                    it.reset()
                }
            }
        }

        // The unlocked check avoids the lock once an instance exists, and the locked recheck stops
        // two threads from each building one.
        fun <T : Store> getInstance(clazz: Class<T>): T {
            if (instances[clazz] == null) {
                synchronized(instances) {
                    if (instances[clazz] == null) {
                        try {
                            val instance = clazz.newInstance()
                            instances[clazz] = instance
                            return instance
                        } catch (e: InstantiationException) {
                            e.printStackTrace()
                        } catch (e: IllegalAccessException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return instances[clazz] as T
        }
    }
}
