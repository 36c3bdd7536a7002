package app.settings

import android.content.Intent
import app.dialog3.MessageDialog

/**
 * The button of the "account deleted" dialog (StateHandler): the account is gone, so the app
 * starts again from its launcher screen with a fresh task.
 */
class DialogButtonListener(private val dialog: MessageDialog) : MessageDialog.ButtonListener {
    override fun onPrimaryClick() {
        val activity = dialog.requireActivity()
        dialog.dismiss()
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(it)
        }
        activity.finishAffinity()
    }

    override fun onSecondaryClick() {}
}
