/*
 * A single shared function object whose invocation does nothing, usable as an empty callback.
 */
package app.dialog

object NoOpAction : () -> Unit { override fun invoke() { } }
