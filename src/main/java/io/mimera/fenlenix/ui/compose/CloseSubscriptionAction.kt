/*
 * Closes the given subscription activity when invoked as a plain callback.
 */
package io.mimera.fenlenix.ui.compose

class CloseSubscriptionAction(
    val activity: SubscriptionActivity
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
