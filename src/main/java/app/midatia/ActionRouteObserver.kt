/*
 * Swaps the fragment in R.id.windowTemp by route. Action and History get a new top icon and a
 * fresh ActionCardFragment that is stored on the activity. Every other value, null included, shows
 * ActioncardListFragment.
 */
package app.midatia

import androidx.fragment.app.commit
import app.program.action.ActionCardFragment
import callback.Callback1
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.ui.legacy.program.ActionActivity

class ActionRouteObserver(private val activity: ActionActivity): Callback1<ActionRoute?> {
    override operator fun invoke(route: ActionRoute?) {
        if (route == ActionRoute.Action ||
            route == ActionRoute.History
        ) {
            activity.binding.icon.setImageResource(R.drawable.icon_top_visible)
            // The activity keeps this reference, and each matching route replaces it with a new
            // instance.
            activity.cardFragment = ActionCardFragment()
            activity.supportFragmentManager.commit {
                replace(R.id.windowTemp, activity.cardFragment!!)
            }
        } else {
            activity.supportFragmentManager.commit {
                replace(R.id.windowTemp, app.program.action.ActioncardListFragment())
            }
        }
    }
}
