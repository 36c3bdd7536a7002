package com.dordavel.channel.plugin.android.view.integrations.instagram

import android.Manifest
import android.os.Build
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.dordavel.channel.plugin.android.ChannelIO
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import app.dialog3.SingleButtonDialog
import app.settings.NotificationSettingsFragment
import app.settings.ReminderSettingsFragment
import breathe.BreathePlayFragment
import app.util.AppLogger

// Shared click listener; [a] selects which handler receives the click on [b]. The chat SDK's
// branches (0 to 4) are left out with the SDK.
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
            8 -> {
                b as NotificationSettingsFragment

                // The switch is disabled at once; its checked state at click time decides the
                // branch.
                val switch = (v as SwitchCompat).apply { isEnabled = false }
                AppLogger.i("SwitchPush isChecked=${switch.isChecked}")
                // Turning push off needs no permission; turning it on first checks
                // notificationPermission.
                if (!switch.isChecked) {
                    b.viewModel.patchServicePush(false)
                } else {
                    if (b.notificationPermission < 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // 101 marks the push switch; the other notification action records
                            // 110.
                            b.pendingAction = 101
                            b.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        } else {
                            b.showSettingsDialog()
                        }
                    } else {
                        b.viewModel.patchServicePush(true)
                    }
                }
            }
            else -> {
                // Any a other than 0 to 8 lands here and needs a ReminderSettingsFragment.
                b as ReminderSettingsFragment
                b.viewModel.routeState.value = SettingsRoute.EULA
            }
        }
    }
}
