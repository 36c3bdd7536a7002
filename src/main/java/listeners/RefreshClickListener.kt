package listeners

import android.view.View
import io.mimera.fenlenix.ui.legacy.home.AccountHomeFragment

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Known
 * branch: 8, the account tab's refresh button, which reloads the home data as the tab's
 * refreshLauncher does.
 */
class RefreshClickListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            8 -> {
                val model = (target as AccountHomeFragment).homeViewModel
                // Skipped until both weather and self-talk data hold a value, as in refreshLauncher.
                if (model.weather.data.value != null && model.talvomexList.data.value != null) {
                    model.refreshHome()
                }
            }
        }
    }
}
