package midatia

import androidx.fragment.app.commit
import app.talvomex.TalvomexPlayFragment
import app.talvomex.TalvomexRecordFragment
import callback.Callback1
import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.route.TalvomexRoute
import io.mimera.fenlenix.ui.legacy.program.TalvomexActivity

class TalvomexRouteObserver(private val activity: TalvomexActivity): Callback1<TalvomexRoute?> {
    override operator fun invoke(route: TalvomexRoute?) {
        // Replace swaps out whatever fragment is in the window, so only the new one remains there.
        when(route) {
            // List is not handled here; every starter sends Record or Play
            TalvomexRoute.Record -> {
                // a take played back and then discarded is not resumed on the next one
                activity.resetPlayback()
                activity.supportFragmentManager.commit {
                    replace(R.id.talvomexWindow, TalvomexRecordFragment())
                }
            }
            TalvomexRoute.Play -> activity.supportFragmentManager.commit {
                replace(R.id.talvomexWindow, TalvomexPlayFragment())
            }
            else -> {}
        }
    }
}
