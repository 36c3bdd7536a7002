package license.ui

import app.dialog3.ProviderDialog
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment

/**
 * Confirm of the provider dialog on the account tab (an account owns the store purchase, or none
 * does, 91104): the first store purchase (and its licence) is moved to the signed-in account; the
 * result comes to LicenseResultHandler.
 */
internal class ProviderListener(private val fragment: AccountHomeFragment) : ProviderDialog.ActionListener {
    override fun onConfirm() {
        fragment.homeViewModel.purchaseState.value?.purchasesList?.firstOrNull()?.let {
            fragment.homeViewModel.migrateUserData(it.purchaseToken)
        }
    }
}
