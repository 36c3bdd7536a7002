/*
 * Wraps a dismiss callback in a function object that forwards each call.
 */
package app.dialog

class DismissAction(val action: () -> Unit) : () -> Unit { override fun invoke() { action() } }
