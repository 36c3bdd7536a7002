package app.listeners

import android.view.View
import app.settings.SettingsFragment
import io.mimera.fenlenix.data.route.SettingsRoute

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Only the
 * branch of its one caller is known: 7, the settings menu's terms row.
 */
class LeftButtonListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            7 -> (target as SettingsFragment).settingsViewModel.routeState.value = SettingsRoute.Terms
        }
    }
}
