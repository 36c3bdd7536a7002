/*
 * Shows a MessageDialogFragment on LoadingState.Show and dismisses it on any other value,
 * including null, keeping the dialog in the activity's dialogHelper field.
 */
package app.midatia

import app.dialog3.MessageDialogFragment
import callback.Callback1
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.ColumnActivity

class ColumnLoadingObserver(private val activity: ColumnActivity): Callback1<LoadingState?> {
    override operator fun invoke(state: LoadingState?) {
        if(state == LoadingState.Show) {
            // A second Show while the dialog is already up adds nothing.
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
