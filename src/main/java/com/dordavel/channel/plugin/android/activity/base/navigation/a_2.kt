package com.dordavel.channel.plugin.android.activity.base.navigation

import android.content.Intent
import android.view.View
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment
import io.mimera.fenlenix.ui.legacy.settings.LikesActivity

/**
 * Click listener that dispatches to one of several targets, selected by [a]. Known branch: 8, the
 * account tab's bookmarks row, which opens the likes screen (as NavigationClickListener 8).
 */
class a_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            8 -> {
                val fragment = b as AccountHomeFragment
                fragment.startActivity(Intent(fragment.requireContext(), LikesActivity::class.java))
            }
        }
    }
}
