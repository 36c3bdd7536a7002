package app.settings

import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.settings.LicenseFragment

class LoadingStateHandler(private val fragment: LicenseFragment) : (LoadingState?) -> Unit {
    override fun invoke(state: LoadingState?) {
        when (state) {
            LoadingState.Show -> {
                // A dialog is created and shown only when none is held, so repeated Show states
                // never stack dialogs.
                if (fragment.getDialogHelper() == null) {
                    MessageDialogFragment.BASE_STYLE.apply {
                        fragment.setDialogHelper(MessageDialogFragment.Factory.newInstance())
                    }
                    fragment.getDialogHelper()?.k(fragment.requireActivity().supportFragmentManager, null)
                }
            }
            LoadingState.Dismiss -> {
                fragment.getDialogHelper()?.f()
                // Clearing the reference lets the next Show create a new dialog. Null and other
                // states are ignored.
                fragment.setDialogHelper(null)
            }
            else -> {}
        }
    }
}
