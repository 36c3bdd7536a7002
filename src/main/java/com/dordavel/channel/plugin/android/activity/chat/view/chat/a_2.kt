package com.dordavel.channel.plugin.android.activity.chat.view.chat

import android.view.View
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.ui.legacy.program.ActionActivity

/**
 * Click listener that dispatches to one of several targets, selected by [a]. Only the branch of
 * the action screen is known: 6, its "see all" button, which opens the card list.
 */
class a_2(
    @JvmField val b: Any,
    @JvmField val a: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (a) {
            6 -> (b as ActionActivity).viewModel.routeLiveData.value = ActionRoute.List
        }
    }
}
