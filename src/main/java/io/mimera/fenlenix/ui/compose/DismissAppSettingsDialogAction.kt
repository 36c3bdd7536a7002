/*
 * Hides the notification-permission dialog without opening settings; it is that dialog's dismiss
 * callback.
 */
package io.mimera.fenlenix.ui.compose

class DismissAppSettingsDialogAction(private val activity: LetterActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.appSettingsDialogVisible.value = false
    }
}
