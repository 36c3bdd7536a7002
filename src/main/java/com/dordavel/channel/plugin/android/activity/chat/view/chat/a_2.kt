package com.dordavel.channel.plugin.android.activity.chat.view.chat

import android.view.View
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.ui.legacy.program.ActionActivity
import app.settings.SettingsFragment
import io.mimera.fenlenix.data.route.SettingsRoute

/**
 * Click listener that dispatches to one of several targets, selected by [a]. Known branches: 6,
 * the action screen's "see all" button, which opens the card list; 8, the settings menu's licence
 * row.
 */
class a_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            6 -> (b as ActionActivity).viewModel.routeLiveData.value = ActionRoute.List
            8 -> (b as SettingsFragment).settingsViewModel.routeState.value = SettingsRoute.License
        }
    }
}
