package com.google.android.material.datepicker

import android.content.Intent
import android.view.View
import io.mimera.fenlenix.ui.compose.EditUserInfoActivity
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment

/**
 * Click listener that dispatches to one of several targets, selected by [a] (an app class the
 * shrinker put in this package, not Material's). Known branch: 8, the account tab's profile link,
 * which opens the profile editor; the tab's refreshLauncher updates the greeting on return.
 */
class r_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            8 -> {
                val fragment = b as AccountHomeFragment
                fragment.refreshLauncher.launch(Intent(fragment.requireContext(), EditUserInfoActivity::class.java))
            }
        }
    }
}
