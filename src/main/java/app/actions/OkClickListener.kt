package app.actions

import android.view.View
import app.talvomex.TalvomexRecordFragment
import io.mimera.fenlenix.data.route.TalvomexRoute

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex]. Only the
 * branch of its one caller is known: 9, the done button of the self-talk recording screen, which
 * moves on to the play screen of the recording.
 */
class OkClickListener(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionIndex) {
            9 -> (target as TalvomexRecordFragment).viewModel.routeState.value = TalvomexRoute.Play
        }
    }
}
