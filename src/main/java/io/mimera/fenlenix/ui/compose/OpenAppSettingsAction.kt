/*
 * Confirm action for the notification-permission dialog: it hides the dialog first, then opens the
 * system app-details settings page.
 */
package io.mimera.fenlenix.ui.compose

import android.content.Intent
import android.net.Uri
import android.provider.Settings

class OpenAppSettingsAction(private val activity: LetterActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.appSettingsDialogVisible.value = false
        // The package URI built from this app's package name targets its own details screen.
        activity.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            ).setData(Uri.fromParts("package", activity.packageName, null)),
        )
    }
}
