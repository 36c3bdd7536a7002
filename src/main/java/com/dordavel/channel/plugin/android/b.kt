package com.dordavel.channel.plugin.android

import android.content.Intent
import android.view.View
import app.settings.WithdrawReasonFragment
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.settings.NoticeActivity
import io.mimera.fenlenix.data.route.SettingsRoute

/**
 * Click listener that dispatches to one of several targets, selected by [a]. Known branches: 5, the
 * account tab's notices row, which opens the notices; 8, the withdraw reason form's confirm button,
 * which moves on to the withdraw confirmation.
 */
class b(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            5 -> {
                val fragment = b as AccountHomeFragment
                fragment.startActivity(Intent(fragment.requireContext(), NoticeActivity::class.java))
            }
            8 -> (b as WithdrawReasonFragment).viewModel.routeState.value = SettingsRoute.WithdrawConfirm
        }
    }
}
