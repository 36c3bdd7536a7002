/*
 * Shows or hides a loading dialog for MailBoxActivity according to LoadingState, keeping the
 * single MessageDialogFragment in the activity's appBarController field between calls.
 */
package app.subscription

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.MailBoxActivity

class MailBoxLoadingHandler constructor(private val mailBoxActivity: MailBoxActivity)
    : (LoadingState?)-> Unit {
    override fun invoke(state: LoadingState?) {
        when(state) {
            LoadingState.Show -> {
                // A dialog is created only when none is held, so repeated Show calls reuse one
                // instance.
                if (mailBoxActivity.appBarController == null) {
                    mailBoxActivity.appBarController = MessageDialogFragment.newInstance()
                }
                mailBoxActivity.appBarController?.show(mailBoxActivity.supportFragmentManager, null)
            }
            LoadingState.Dismiss -> {
                mailBoxActivity.appBarController?.dismiss()
                // After dismiss, the field is nulled so a later Show builds a fresh fragment.
                mailBoxActivity.appBarController = null
            }
            else -> {}
        }
    }
}
