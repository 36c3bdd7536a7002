package app.settings

import android.content.Intent
import app.dialog3.MessageDialog
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity

/**
 * The button of the "account deleted" dialog (StateHandler): the account is gone, so its session
 * ends (the settings view model's token, sign-in and user stores are cleared) and the app starts
 * again from its launcher screen with a fresh task. Its one button is the right one
 * (messageRight), which calls onSecondaryClick.
 */
class DialogButtonListener(private val dialog: MessageDialog) : MessageDialog.ButtonListener {
    override fun onSecondaryClick() {
        val activity = dialog.requireActivity()
        (activity as SettingsActivity).viewModel.run {
            exTokenInfo.clear()
            signInInfo.clear()
            userInfo.clear()
        }
        dialog.dismiss()
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(it)
        }
        activity.finishAffinity()
    }

    override fun onPrimaryClick() {}
}
