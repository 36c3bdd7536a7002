package listeners

import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import android.view.View

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Known
 * branches: 7, the self-talk header's icon button, which steps back like the back key.
 * (6 is My page's share button: AccountHomeFragment, which no screen hosts.)
 */
class ShareClickListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            7 -> (target as TalvomexActivity).onBackPressed()
        }
    }
}
