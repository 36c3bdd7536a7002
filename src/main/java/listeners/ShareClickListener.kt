package listeners

import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity
import android.content.Intent
import android.view.View
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Known
 * branches: 6, My page's share button, which shares the device SID of the licence card; 7, the
 * self-talk header's icon button, which steps back like the back key.
 */
class ShareClickListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            6 -> {
                val fragment = target as AccountHomeFragment
                val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, fragment.homeViewModel.userInfo().sid)
                fragment.startActivity(Intent.createChooser(intent, null))
            }
            7 -> (target as TalvomexActivity).onBackPressed()
        }
    }
}
