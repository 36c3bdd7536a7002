package listener

import android.view.View
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Only the
 * branch of its one caller is known: 10, the breathing screen's back button.
 */
class BackButtonClickListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            10 -> (target as BreatheActivity).onBackPressed()
        }
    }
}
