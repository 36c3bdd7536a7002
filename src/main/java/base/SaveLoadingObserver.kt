/*
 * Keeps at most one dialog open on the save screen: Show opens it and stores it in the activity's
 * dialogHelper, and any other state, null included, dismisses it and clears the field so a later
 * Show opens a new one.
 */
package base

import app.dialog3.MessageDialogFragment
import callback.Callback1
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity

class SaveLoadingObserver(private val activity: SaveActionActivity): Callback1<LoadingState?> {
    override operator fun invoke(state: LoadingState?) {
        if(state == LoadingState.Show) {
            // Repeated Show states reuse the open dialog, so only one is shown.
            if(activity.dialogHelper == null) {
                activity.dialogHelper = MessageDialogFragment.newInstance()
                activity.dialogHelper?.show(activity.supportFragmentManager, null)
            }
        } else {
            activity.dialogHelper?.dismiss()
            activity.dialogHelper = null
        }
    }
}
