/*
 * Shows a MessageDialogFragment on LoadingState.Show and dismisses it on any other value,
 * including null, keeping the dialog in the activity's tracker field.
 */
package app.midatia

import app.dialog3.MessageDialogFragment
import callback.Callback1
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity

class BreatheLoadingObserver(private val activity: BreatheActivity): Callback1<LoadingState?> {
    override operator fun invoke(state: LoadingState?) {
        if(state == LoadingState.Show) {
            // A second Show while the dialog is already up adds nothing.
            if(activity.tracker == null) {
                activity.tracker = MessageDialogFragment.newInstance()
                activity.tracker?.show(activity.supportFragmentManager, null)
            }
        } else {
            activity.tracker?.dismiss()
            activity.tracker = null
        }
    }
}
