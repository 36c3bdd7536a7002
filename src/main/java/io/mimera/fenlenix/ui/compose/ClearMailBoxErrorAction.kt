/*
 * Nulls the mailbox error code, which removes the mailbox error dialog.
 */
package io.mimera.fenlenix.ui.compose

class ClearMailBoxErrorAction(private val activity: MailBoxActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.errorCode.value = null
    }
}
