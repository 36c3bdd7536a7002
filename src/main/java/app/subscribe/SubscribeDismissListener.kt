/*
 * Turns the given activity's subscribe button back on each time the action sheet dialog it listens
 * to is dismissed.
 */
package app.subscribe

import androidx.appcompat.widget.AppCompatButton
import app.dialog3.ActionSheetDialogFragment
import io.mimera.fenlenix.ui.legacy.billing.SubscribeActivity

class SubscribeDismissListener(val activity: SubscribeActivity) : ActionSheetDialogFragment.DismissListener {
    override fun onDismiss() {
        (activity.binding.subscribeButton as AppCompatButton).isEnabled = true
    }
}
