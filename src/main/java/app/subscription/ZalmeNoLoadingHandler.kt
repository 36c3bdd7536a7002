/*
 * Responds to LoadingState by showing or closing a MessageDialogFragment over ZalmeNoActivity;
 * ZalmeNoResultHandler sets Dismiss once a request finishes.
 */
package app.subscription

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.ZalmeNoActivity

/**
 * Loading dialog for ZalmeNoActivity, kept in its fileHelper field; Show reuses an existing
 * instance, Dismiss closes it.
 */
class ZalmeNoLoadingHandler constructor(private val zalmeNoActivity: ZalmeNoActivity)
    : (LoadingState?)-> Unit {
    override fun invoke(state: LoadingState?) {
        when(state) {
            LoadingState.Show -> {
                if (zalmeNoActivity.fileHelper == null) {
                    zalmeNoActivity.fileHelper = MessageDialogFragment.newInstance()
                }
                // The isAdded check skips show while the fragment is already attached, so a
                // repeated Show does not add the same fragment twice.
                if (zalmeNoActivity.fileHelper?.isAdded != true) {
                    zalmeNoActivity.fileHelper?.show(zalmeNoActivity.supportFragmentManager, null)
                }
            }
            LoadingState.Dismiss -> {
                zalmeNoActivity.fileHelper?.dismiss()
                // Dropping the reference makes the next Show create a new dialog.
                zalmeNoActivity.fileHelper = null
            }
            else -> {}
        }
    }
}
