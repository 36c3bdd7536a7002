/*
 * Shows one MessageDialogFragment as a loading indicator while the state is Show, and dismisses it
 * for any other state, null included.
 */
package app.settings

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.settings.LikesActivity

class LikesLoadingObserver(
    private val activity: LikesActivity
): (LoadingState?) -> Unit {

    override operator fun invoke(loading: LoadingState?) {
        when(loading) {
            LoadingState.Show -> {
                // The null check keeps repeated Show values from stacking dialogs. Clearing the
                // reference on dismissal lets the next Show create a fresh one.
                if(activity.messageHelper == null) {
                    activity.messageHelper =
                        MessageDialogFragment.Factory.newInstance()
                        .also{it.show(activity.supportFragmentManager, null) }
                }
            } else -> {
                activity.messageHelper?.dismiss()
                activity.messageHelper = null
            }
        }
    }
}
