/*
 * Wraps a Kotlin (T) -> Unit function as a LiveData Observer. Equality and hash code follow the
 * wrapped function, so two wrappers of the same function count as equal.
 */
package breathe

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate() = function

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode() = function.hashCode()
}
