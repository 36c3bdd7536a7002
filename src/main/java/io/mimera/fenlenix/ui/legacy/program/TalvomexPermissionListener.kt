/*
 * Reacts to a two-button permission dialog. The left button keeps the list route or closes the
 * activity. The right button opens this app's system settings page.
 */
package io.mimera.fenlenix.ui.legacy.program

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.dialog3.TwoButtonDialogFragment
import io.mimera.fenlenix.data.route.TalvomexRoute

class TalvomexPermissionListener(
    private val activity: TalvomexActivity,
    private val host: TwoButtonDialogFragment
) :
    TwoButtonDialogFragment.ButtonClickListener {

    override fun onLeftClick() {
        when (activity.viewModel.route) {
            // On the list route, the stored route is assigned back to routeState so the screen
            // stays open; any other route closes the activity.
            TalvomexRoute.List -> activity.viewModel.routeState.value = activity.viewModel.route
            else -> {
                activity.finish()
            }
        }


    }

    override fun onRightClick() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI points the settings screen at this app's own details page.
            data = Uri.fromParts("package", activity.packageName, null)
        }
        host.startActivity(intent)
    }
}
