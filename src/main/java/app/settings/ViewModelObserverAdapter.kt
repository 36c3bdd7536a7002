/*
 * Equality and hash code both come from the wrapped lambda, so two wrappers around the same
 * lambda, or any Observer that is also a FunctionAdapter with that delegate, compare equal in
 * equals-based collections.
 */
package app.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * ViewModel LiveData를 구독하기 위한 단순 옵저버 래퍼.
 * 람다를 Observer<T>와 FunctionAdapter로 감싸줍니다.
 */
class ViewModelObserverAdapter<T>(
    private val callback: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) {
        callback(value)
    }

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
                callback == other.getFunctionDelegate()

    override fun hashCode(): Int = callback.hashCode()

    override fun getFunctionDelegate(): Function<*> = callback
}
