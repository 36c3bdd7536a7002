package com.dordavel.channel.plugin.android

import android.view.View
import app.settings.SettingsFragment
import io.mimera.fenlenix.data.route.SettingsRoute

/**
 * Click listener that dispatches to one of several targets, selected by [a]. Known branch: 8, the
 * withdraw reason form's confirm button, which moves on to the withdraw confirmation.
 */
class b(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            8 -> (b as SettingsFragment).viewModel.routeState.value = SettingsRoute.WithdrawConfirm
        }
    }
}
