/*
 * Wraps a confirm callback in a function object that forwards each call.
 */
package app.dialog

class ConfirmAction(val action: () -> Unit) : () -> Unit { override fun invoke() { action() } }
