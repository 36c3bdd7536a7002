/*
 * Shows or hides a loading dialog for LetterActivity according to LoadingState, holding one
 * MessageDialogFragment in the activity's appBarController field between calls.
 */
package app.subscription

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.compose.LetterActivity

class LetterLoadingHandler constructor(private val letterActivity: LetterActivity)
    : (LoadingState?)-> Unit {
    override fun invoke(state: LoadingState?) {
        when(state) {
            LoadingState.Show -> {
                if (letterActivity.appBarController == null) {
                    letterActivity.appBarController = MessageDialogFragment.newInstance()
                }
                letterActivity.appBarController?.show(letterActivity.supportFragmentManager, null)
            }
            LoadingState.Dismiss -> {
                letterActivity.appBarController?.dismiss()
                // Clearing the field after dismiss makes the next Show create a new fragment; null
                // and other states do nothing.
                letterActivity.appBarController = null
            }
            else -> {}
        }
    }
}
