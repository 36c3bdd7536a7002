package app.listeners

import android.view.View
import app.talvomex.TalvomexRecordFragment

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Only the
 * branch of its one caller is known: 7, the close buttons of the self-talk recording screen.
 */
class CloseClickListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            7 -> (target as TalvomexRecordFragment).requireActivity().onBackPressed()
        }
    }
}
