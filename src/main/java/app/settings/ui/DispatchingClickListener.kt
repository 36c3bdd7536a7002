package app.settings.ui

import android.content.Intent
import android.view.View
import analytics.Analytics
import app.dialog3.ActionSheetDialogFragment
import app.program.action.ActionCardFragment
import app.settings.WithdrawReasonFragment
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipActivity

/**
 * Kind picks the action and so fixes the type target must have. A mismatch throws
 * ClassCastException. Any kind other than 2–4 and 6 expects a WithdrawReasonFragment.
 */
class DispatchingClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // kinds 0 and 1 were the chat SDK's own sheets (AppMessengerBottomSheetDialog, ChDatePickerBottomSheet)
            2 -> {
                val sheet = target as ActionSheetDialogFragment
                // Disabled before confirming, so a repeated tap on this view cannot call onConfirm
                // again while the sheet closes.
                v.isEnabled = false
                sheet.actionListener?.onRightClick()
                sheet.dismiss()
            }
            3 -> {
                val fragment = target as AccountHomeFragment
                val data = fragment.homeViewModel.profile.data.value
                if (data != null && data.isB2C) {
                    Analytics.logEvent("SubscriptionManagementClick", arrayOf(), null)
                }
                val intent = Intent(fragment.requireContext(), MembershipActivity::class.java)
                // The extra is put even when the license is null.
                intent.putExtra("argLicense", fragment.homeViewModel.profile.data.value)
                fragment.membershipLauncher.launch(intent)
            }
            4 -> {
                val fragment = target as ActionCardFragment
                fragment.animateFlip(fragment.cardBack, fragment.cardFront)
            }
            // kind 5 was another version's TalvomexFragment (input, intro and submit layouts,
            // onEditingChanged); the current self-talk screen has none of them
            6 -> (target as SettingsActivity).onBackPressed()
            else -> {
                (target as WithdrawReasonFragment).viewModel.routeState.value = SettingsRoute.Settings
            }
        }
    }
}
