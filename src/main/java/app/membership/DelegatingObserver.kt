/*
 * Adapts a Kotlin lambda into a LiveData Observer whose equality and hash follow the wrapped
 * lambda, so two wrappers of one lambda compare equal.
 */
package app.membership

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class DelegatingObserver<T>(private val callback: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = callback
    override fun onChanged(p0: T) {
        callback.invoke(p0)
    }

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && callback == other.getFunctionDelegate()

    override fun hashCode() = callback.hashCode()
}
