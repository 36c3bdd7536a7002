/*
 * Keeps at most one loading dialog for the settings activity, using activity.navigator as the
 * shared handle. Show creates and shows a MessageDialogFragment only when no dialog is stored.
 * Dismiss closes the stored dialog and clears the handle. Null and other states are ignored.
 */
package app.settings

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity

class LoadingStateObserver(
    private val activity: SettingsActivity
) : (LoadingState?) -> Unit {

    override fun invoke(state: LoadingState?) {
        when (state) {
            LoadingState.Show -> {
                if (activity.navigator == null) {
                    val nav = MessageDialogFragment.newInstance()
                    activity.navigator = nav
                    nav.show(activity.supportFragmentManager, null)
                }
            }
            LoadingState.Dismiss -> {
                activity.navigator?.dismiss()
                // Clearing the handle lets the next Show build a new dialog.
                activity.navigator = null
            }
            else -> Unit
        }
    }
}
