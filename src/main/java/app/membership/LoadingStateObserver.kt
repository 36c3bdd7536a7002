/*
 * Shows or dismisses the activity's loading dialog for the Show and Dismiss states and ignores any
 * other value.
 */
package app.membership

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipActivity

class LoadingStateObserver(
    private val activity: MembershipActivity
) : (LoadingState?) -> Unit {

    override operator fun invoke(p1: LoadingState?) {
        when(p1) {
            LoadingState.Show -> {
                // A dialog is created only while helper is null, and nothing here resets helper
                // after Dismiss, so a later Show adds no new dialog.
                if(activity.helper == null) {
                    activity.helper = MessageDialogFragment.newInstance().also {
                        it.show(activity.supportFragmentManager, null)
                    }
                }
            }
            LoadingState.Dismiss -> {
                activity.helper?.dismiss()
            }
            else -> {

            }
        }
    }
}
