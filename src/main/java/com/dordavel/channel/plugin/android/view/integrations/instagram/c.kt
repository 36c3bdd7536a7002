package com.dordavel.channel.plugin.android.view.integrations.instagram

import android.view.View
import com.dordavel.channel.plugin.android.ChannelIO
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import app.dialog3.SingleButtonDialog
import app.settings.TermsFragment
import breathe.BreathePlayFragment
import app.util.AppLogger

// Shared click listener; [a] selects which handler receives the click on [b]. The chat SDK's
// branches (0 to 4) are left out with the SDK.
// Kinds 11 (b) and 8 (c) served the other version of the notification settings, whose fragment
// set these listeners itself; nothing creates them now, so they are left out too.
class c(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            5 -> {
                b as SingleButtonDialog
                b.listener?.onButtonClick()
                b.dismiss()
            }
            6 -> {
                ChannelIO.showMessenger(b as BreatheActivity)
            }
            7 -> {
                b as BreathePlayFragment

                b.scheduleDismissTask()
                // binding must be set when this runs, or !! throws.
                b.binding!!.rewindButton.startAnimation(b.leftRotate)
            }
            else -> {
                // Any a other than 0 to 8 lands here and needs a TermsFragment.
                b as TermsFragment
                b.viewModel.routeState.value = SettingsRoute.EULA
            }
        }
    }
}
