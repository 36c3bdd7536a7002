/*
 * Shows a progress dialog on TalvomexActivity while the loading state is Show, keeping it in the
 * activity's progressDrawer, and dismisses it on any other state, null included.
 */
package midatia

import app.dialog3.MessageDialogFragment
import callback.Callback1
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexLoadingObserver(private val activity: TalvomexActivity): Callback1<LoadingState?> {
    override operator fun invoke(state: LoadingState?) {
        if(state == LoadingState.Show) {
            // Repeated Show states reuse the open dialog, so only one is shown.
            if(activity.progressDrawer == null) {
                activity.progressDrawer = MessageDialogFragment.newInstance()
                activity.progressDrawer?.show(activity.supportFragmentManager, null)
            }
        } else {
            activity.progressDrawer?.dismiss()
            // Cleared after dismissing so the next Show opens a new dialog instead of being
            // skipped by the null check.
            activity.progressDrawer = null
        }
    }
}
