/*
 * Wraps a callback in a function object that forwards every invocation.
 */
package app.textfield

internal class ClickHandler(val onClick: () -> Unit) : () -> Unit {
	override fun invoke() {
		onClick()
	}
}
