/*
 * Dispatches clicks for several screens. Kind 8 closes a message dialog after notifying its
 * listeners. Kind 9 toggles a like on the breathe screen. Kind 10 switches background music on the
 * play fragment, and any other kind moves settings to the withdraw-reason route. Each branch casts
 * b to the type it needs, so a kind paired with the wrong target fails with ClassCastException.
 */
package com.dordavel.channel.plugin.android.view.integrations.instagram

import android.view.View
import app.dialog3.MessageDialog
import app.settings.SettingsFragment
import breathe.BreathePlayFragment
import io.mimera.fenlenix.data.ContentData
import io.mimera.fenlenix.data.HistoryData
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.data.state.BgmState
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity

// Shared click listener; [a] selects which handler receives the click on [b]. The chat SDK's
// branches (0 to 7) are left out with the SDK.
// Kind 11 served the other version of the notification settings, whose fragment set this listener
// itself; nothing creates it now, so it is left out too.
class b(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            8 -> {
                // After this cast, b is smart-cast to MessageDialog for the rest of the branch.
                b as MessageDialog
                val message = b

                // Both listeners are optional; the primary-click listener runs before the dismiss
                // listener, and the dialog is dismissed either way.
                message.buttonListener?.onPrimaryClick()
                message.dismissListener?.onDismiss()
                message.dismiss()
            }
            9 -> {
                b as BreatheActivity

                // Only the Play and History routes accept a like; any other route, including a
                // null value, ignores the click.
                val route = b.viewModel.routeLiveData.value
                when (route) {
                    BreatheRoute.Play, BreatheRoute.History -> {
                        // Disabling the button stops it from delivering further clicks until
                        // something enables it again; the new selection is the opposite of the
                        // clicked view's, so v must not be null.
                        b.binding.button.isEnabled = false
                        b.binding.button.isSelected = !v!!.isSelected

                        val model = b.viewModel
                        // This reads viewModel.route, not the LiveData value checked above; on
                        // History the id comes from the history entry, otherwise from the current
                        // breathe content, and the matching LiveData must hold a value.
                        val id = when (b.viewModel.route) {
                            BreatheRoute.History -> {
                                (b.viewModel.historyLiveData.value!! as HistoryData.Breathe).uid!!
                            }
                            else -> {
                                (b.viewModel.breatheLiveData.value!! as ContentData.Breathe).uid
                            }
                        }

                        model.manageLike(id)
                    }
                    else -> {}
                }
            }
            10 -> {
                b as BreathePlayFragment
                // The dismiss task is scheduled on every tap, before the music state is checked.
                b.scheduleDismissTask()
                val state = b.viewModel.bgmStateLiveData.value
                // PlayOn and PlayOff swap with each other; any other state, including null, is
                // left unchanged.
                when (state) {
                    BgmState.PlayOn -> {
                        b.viewModel.bgmStateLiveData.value = BgmState.PlayOff
                    }
                    BgmState.PlayOff -> {
                        b.viewModel.bgmStateLiveData.value = BgmState.PlayOn
                    }
                    else -> {}
                }
            }
            else -> {
                // Reached for any kind other than 8, 9 or 10.
                b as SettingsFragment
                b.settingsViewModel.routeState.value = SettingsRoute.WithdrawReason
            }
        }
    }
}
