package app.subscription

import app.dialog3.ProviderDialog
import io.mimera.fenlenix.ui.compose.SubscriptionActivity

/**
 * Confirm of the dialog naming the account that owns the store purchase: the purchase (and its
 * licence) is moved to the signed-in account; the result comes to SettingsRadioListenerG.
 */
class ProviderChoiceListener(val activity: SubscriptionActivity) : ProviderDialog.ActionListener {
    override fun onConfirm() {
        activity.viewModel.getPurchaseToken()?.let { activity.viewModel.migrateUserData(it) }
    }
}
