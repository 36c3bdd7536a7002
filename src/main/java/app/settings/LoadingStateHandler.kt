/*
 * Maps loading-state changes on the license fragment to one held dialog: Show creates and displays
 * a dialog only if none is held, and Dismiss closes the held one and clears the reference.
 */
package app.settings

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.settings.LicenseFragment

class LoadingStateHandler(private val fragment: LicenseFragment) : (LoadingState?) -> Unit {
    override fun invoke(state: LoadingState?) {
        when (state) {
            LoadingState.Show -> {
                // The null check keeps repeated Show events from stacking a second dialog.
                if (fragment.dialogHelper == null) {
                    fragment.dialogHelper = MessageDialogFragment.newInstance()
                    fragment.dialogHelper?.show(fragment.requireActivity().supportFragmentManager, null)
                }
            }
            LoadingState.Dismiss -> {
                fragment.dialogHelper?.dismiss()
                fragment.dialogHelper = null
            }
            else -> {}
        }
    }
}
