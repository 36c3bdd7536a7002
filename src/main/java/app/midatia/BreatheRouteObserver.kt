/*
 * Switches the content of R.id.window and the top bar for the breathe screen by route. List clears
 * the view model's title, content, music state and both flows, sets the add icon, and shows the
 * notice only under a Korean locale. Play and History both open BreathePlayFragment with a return
 * icon and a hidden notice, and null changes nothing.
 */
package app.midatia

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.commit
import io.mimera.fenlenix.repository.network.ApiResult
import breathe.BreatheFragment
import breathe.BreathePlayFragment
import callback.Callback1
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.BreatheRoute
import io.mimera.fenlenix.ui.legacy.program.BreatheActivity
import java.util.Locale

class BreatheRouteObserver(private val activity: BreatheActivity): Callback1<BreatheRoute?> {
    override operator fun invoke(route: BreatheRoute?) {
        when(route) {
            BreatheRoute.List -> {
                // Clearing these on the way back to the list drops whatever the last played item
                // left in the view model.
                activity.viewModel.titleLiveData.value = null
                activity.viewModel.contentLiveData.value = null
                activity.viewModel.bgmStateLiveData.value = null
                activity.viewModel.scriptFlow.value = ApiResult.Idle(null, null, null)
                activity.viewModel.sourceFlow.value = ApiResult.Idle(null, null, null)
                (activity.binding.icon as ImageButton).setImageResource(R.drawable.btn_top_add)
                // This compares only the default locale's language code, so every Korean region
                // shows the notice.
                if(Locale.getDefault().language == "ko") {
                    activity.binding.notice.visibility = View.VISIBLE
                } else {
                    activity.binding.notice.visibility = View.GONE
                }
                activity.supportFragmentManager.commit{
                    replace(R.id.window, BreatheFragment())
                }
            }
            BreatheRoute.Play -> {
                (activity.binding.icon as ImageButton).setImageResource(R.drawable.icon_nav_return)
                activity.binding.notice.visibility = View.GONE
                activity.supportFragmentManager.commit{
                    replace(R.id.window, BreathePlayFragment())
                }
            }
            // History uses the same player fragment as Play, and the two differ only in the route
            // value.
            BreatheRoute.History -> {
                (activity.binding.icon as ImageButton).setImageResource(R.drawable.icon_nav_return)
                activity.binding.notice.visibility = View.GONE
                activity.supportFragmentManager.commit{
                    replace(R.id.window, BreathePlayFragment())
                }
            }
            else -> {}
        }
    }
}
