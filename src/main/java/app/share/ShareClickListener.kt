package app.share

import android.view.View
import app.settings.PreferencesFragment

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Only the
 * branch of its one caller is known: 9, the withdraw confirm button, which deletes the account.
 */
class ShareClickListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            9 -> (target as PreferencesFragment).viewModel.withdraw()
        }
    }
}
