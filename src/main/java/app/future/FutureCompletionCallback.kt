/*
 * Acts as a completion callback that hands an outcome to completer.b. A CancellationException
 * leads to cancel(true) on its b, any other throwable goes to q, and a null throwable sends
 * future.c() to p. Each branch sets completer.d to true before that call, and clears a, b and c
 * only when the call returns true.
 */
package app.future

import Kb.O_2
import k1.b
import java.util.concurrent.CancellationException

class FutureCompletionCallback(
    val completer: b<Any>,
    val future: O_2<Any>
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            if (throwable is CancellationException) {
                completer.d = true
                val delegate = completer.b
                // If completer.b is already null, nothing is forwarded and a, b and c stay as they
                // are.
                if (delegate != null && delegate.b.cancel(true)) {
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            } else {
                completer.d = true
                val delegate = completer.b
                if (delegate != null && delegate.b.q(throwable)) {
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            }
        } else {
            val result = future.c()
            completer.d = true
            val delegate = completer.b
            if (delegate != null && delegate.b.p(result)) {
                completer.a = null
                completer.b = null
                completer.c = null
            }
        }
    }
}
