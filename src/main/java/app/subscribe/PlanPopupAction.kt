package app.subscribe

import android.app.Activity
import android.content.Intent
import androidx.core.net.toUri
import app.dialog3.ActionSheetDialogFragment

/**
 * Buttons of the plan popup (licence paused or cancelled): confirm opens the Play Store
 * subscriptions page, cancel closes the sheet.
 */
class PlanPopupAction(
    private val dialog: ActionSheetDialogFragment,
    private val activity: Activity,
) : ActionSheetDialogFragment.ActionListener {
    override fun onRightClick() {
        dialog.dismiss()
        activity.startActivity(Intent(Intent.ACTION_VIEW, "https://play.google.com/store/account/subscriptions".toUri()))
    }

    override fun onLeftClick() {
        dialog.dismiss()
    }
}
