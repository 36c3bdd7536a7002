/*
 * Hides the leave dialog and leaves the draft, date and selection untouched.
 */
package io.mimera.fenlenix.ui.compose

class DismissLetterLeaveDialogAction(private val activity: LetterActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.leaveDialogVisible.value = false
    }
}
