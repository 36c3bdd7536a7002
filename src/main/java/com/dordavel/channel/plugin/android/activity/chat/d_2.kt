/*
 * Routes an account-tab tap to a branch chosen by the integer a. Only branch 7 acts: it casts b to
 * AccountHomeFragment, logs the code registration click, and then reads the home view model's
 * profile. A B2C profile whose status is not 2 gets an "unavailable" dialog. Any other profile
 * opens the settings screen at the License route through the fragment's settingsLauncher. With no
 * profile, a purchase lookup or the License screen follows.
 */
package com.dordavel.channel.plugin.android.activity.chat

import analytics.Analytics
import android.content.Intent
import android.view.View
import app.dialog3.MessageDialog
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.data.state.LoadingState
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity

/**
 * Click listener that dispatches to one of several targets, selected by [a]. Known branch: 7, the
 * account tab's code registration button (as ChatScreenClickListener 7).
 */
class d_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any other value of a is ignored. For 7, b must be an AccountHomeFragment, or the cast
        // throws ClassCastException.
        when (a) {
            7 -> {
                val fragment = b as AccountHomeFragment
                Analytics.logEvent("CodeRegistrationClick", emptyArray(), null)
                val data = fragment.homeViewModel.profile.data.value
                val launcher = fragment.settingsLauncher
                if (data != null) {
                    // Worked case: isB2C with status 2 falls to the else branch and opens License,
                    // while status 0 shows the dialog. A non-B2C profile always opens License.
                    if (data.isB2C && data.status != 2) {
                        val title = fragment.getString(R.string.account_home_code_unavailable_title)
                        val message = fragment.getString(R.string.account_home_code_unavailable_message)
                        val dialog = MessageDialog.newInstance(title, message, fragment.getString(R.string.ok))
                        dialog.show(fragment.requireActivity().supportFragmentManager, null)
                    } else {
                        // The start screen goes as an extra the settings screen reads under
                        // argStartScreen.
                        val intent = Intent(fragment.requireContext(), SettingsActivity::class.java)
                        intent.putExtra("argStartScreen", SettingsRoute.License)
                        launcher.launch(intent)
                    }
                } else {
                    // Without license data, look the user up by the first purchase's token if there
                    // is one; otherwise the License screen opens.
                    val purchaseToken = fragment.homeViewModel.purchaseState.value?.purchasesList?.firstOrNull()?.purchaseToken
                    if (purchaseToken != null) {
                        // Loading is shown before findUser is called; nothing here dismisses it,
                        // and the click returns without waiting for the lookup.
                        fragment.homeViewModel.loadingState.value = LoadingState.Show
                        fragment.homeViewModel.findUser(purchaseToken)
                    } else {
                        val intent = Intent(fragment.requireContext(), SettingsActivity::class.java)
                        intent.putExtra("argStartScreen", SettingsRoute.License)
                        launcher.launch(intent)
                    }
                }
            }
        }
    }
}
