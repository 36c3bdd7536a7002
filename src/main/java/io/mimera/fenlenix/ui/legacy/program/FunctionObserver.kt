/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to it. Equality and hash
 * code follow the wrapped function, so a second wrapper around an equal function matches the
 * first.
 */
package io.mimera.fenlenix.ui.legacy.program

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(
    val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(data: T) {
        function(data)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*>) {
            if (other is FunctionAdapter) {
                // Only another observer that is also a FunctionAdapter can match, by comparing its
                // delegate with this function.
                function == other.getFunctionDelegate()
            } else {
                false
            }
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
