package ui.clicks

import android.view.View
import io.mimera.fenlenix.ui.legacy.settings.membership.MembershipActivity

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Only the
 * branch of its one caller is known: 7, the membership screen's back button.
 */
class ViewClickHandler(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            7 -> (target as MembershipActivity).onBackPressed()
        }
    }
}
