package app.subscription

import app.dialog3.ProviderDialog
import io.mimera.fenlenix.ui.compose.SubscriptionActivity

/**
 * Confirm of the default dialog (no account owns the store purchase, 91104): the purchase is
 * registered to the signed-in account; the result comes to SettingsRadioListenerG.
 */
class ProviderDefaultListener(val activity: SubscriptionActivity) : ProviderDialog.ActionListener {
    override fun onConfirm() {
        activity.viewModel.getPurchaseToken()?.let { activity.viewModel.migrateUserData(it) }
    }
}
