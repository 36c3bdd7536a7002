/*
 * Maps a LoadingState to the subscription screen's ProgressDialog. Show creates and shows a dialog
 * only when the activity holds none. Dismiss calls f on any held dialog, and null or any other
 * state does nothing.
 */
package app.subscription

import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.SubscriptionActivity
import io.mimera.fenlenix.ui.dialog.ProgressDialog

class LoadingStateHandler(val activity: SubscriptionActivity) : (LoadingState?) -> Unit {
    override fun invoke(result: LoadingState?) {
        when (result) {
            LoadingState.Show -> {
                // This check stops a second Show from stacking another dialog while one is held.
                if (activity.progressDialog == null) {
                    activity.progressDialog = ProgressDialog.newInstance()
                    activity.progressDialog!!.k(activity.supportFragmentManager, null)
                }
            }
            LoadingState.Dismiss -> {
                activity.progressDialog?.f()
            }
            else -> {}
        }
    }
}
