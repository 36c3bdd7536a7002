package midatia

import androidx.fragment.app.commit
import app.talvomex.TalvomexFragment
import app.talvomex.TalvomexFragment2
import app.talvomex.TalvomexListFragment
import callback.Callback1
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexRouteObserver(private val activity: TalvomexActivity): Callback1<TalvomexRoute?> {
    override operator fun invoke(route: TalvomexRoute?) {
        // Replace swaps out whatever fragment is in the window, so only the new one remains there.
        when(route) {
            TalvomexRoute.List -> activity.supportFragmentManager.commit {
                replace(R.id.talvomexWindow, TalvomexListFragment())
            }
            TalvomexRoute.Record -> activity.supportFragmentManager.commit {
                replace(R.id.talvomexWindow, TalvomexFragment2())
            }
            TalvomexRoute.Play -> activity.supportFragmentManager.commit {
                replace(R.id.talvomexWindow, TalvomexFragment())
            }
            else -> {}
        }
    }
}
