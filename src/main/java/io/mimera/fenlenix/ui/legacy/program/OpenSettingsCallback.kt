/*
 * Handles clicks on a two-button dialog. The right button opens the system app-details settings
 * screen for this activity's package, and the left button does nothing.
 */
package io.mimera.fenlenix.ui.legacy.program

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog3.TwoButtonDialogFragment

class OpenSettingsCallback(
    private val activity: SaveActionActivity,
    private val dialogFragment: TwoButtonDialogFragment
): TwoButtonDialogFragment.ButtonClickListener {

    override fun onRightClick() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" scheme with the package name forms the package URI that the app-details
        // settings action reads.
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        dialogFragment.startActivity(intent)
    }

    override fun onLeftClick() {}
}
