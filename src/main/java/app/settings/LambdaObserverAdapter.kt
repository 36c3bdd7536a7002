package app.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * This forwards each value to callback. Equality and hash follow the wrapped lambda, so removing
 * an observer matches any adapter built on that same lambda.
 */
class LambdaObserverAdapter<T>(
    private val callback: (T) -> Unit,
) : Observer<T>, FunctionAdapter {

    // Observer 인터페이스의 onChanged 메서드 오버라이드
    override fun onChanged(value: T) {
        callback(value)
    }

    // FunctionAdapter 인터페이스의 getFunctionDelegate 구현
    override fun getFunctionDelegate(): Function<*> = callback

    // equals 메서드 오버라이드
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                this.callback == other.getFunctionDelegate()
    }

    // hashCode 메서드 오버라이드
    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
