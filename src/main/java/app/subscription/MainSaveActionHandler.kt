/*
 * When pending arguments arrive, opens SaveActionActivity with the action and its text as extras,
 * then clears the gardening view model's action state, action mode and pending arguments.
 */
package app.subscription

import android.content.Intent
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.legacy.program.SaveActionActivity
import java.io.Serializable

class MainSaveActionHandler constructor(private val mainActivity: MainActivity)
    : (Pair<Serializable, String>?) -> Unit {
    override fun invoke(params: Pair<Serializable, String>?) {
        if (params != null) {
            val intent = Intent(mainActivity, SaveActionActivity::class.java)
            intent.putExtra("argAction", params.first)
            intent.putExtra("argActionText", params.second)
            mainActivity.startActivity(intent)
            // The reset runs only after startActivity; null params skip both the launch and the
            // reset.
            mainActivity.gardeningViewModel.actionState.value = emptyMap()
            mainActivity.gardeningViewModel.actionMode.value = emptySet()
            mainActivity.gardeningViewModel.pendingArgs.value = null
        }
    }
}
