package app.login

import android.view.View
import androidx.lifecycle.viewModelScope
import app.dialog3.ActionSheetDialogFragment
import app.program.action.ActionCardFragment
import app.talvomex.TalvomexRecordFragment
import app.viewmodel.jobs.ActionBookmarkCoroutine
import com.dordavel.channel.plugin.android.ChannelIO
import io.mimera.fenlenix.data.route.ActionRoute
import io.mimera.fenlenix.data.state.RecorderState
import io.mimera.fenlenix.ui.legacy.settings.SettingsActivity
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [action] selects how [target] handles the click.
 * Actions 0-3 were library views' clicks (a login dialog's cancel, chat SDK views) merged in by the
 * shrinker; they stay with their libraries. 5 hid the keyboard of HomeProgramFragment, which no
 * screen creates (out of the build).
 */
class ActionClickListener(
    val target: Any, val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            4 -> {
                target as ActionSheetDialogFragment
                // Disabled first so a repeat tap cannot fire onRightClick again before dismissal.
                view.isEnabled = false
                target.actionListener?.onRightClick()
                target.dismiss()
            }
            6 -> {
                target as ActionCardFragment
                // Blocks repeat taps; selection is flipped from the clicked view's state before
                // the request.
                target.likesText.isEnabled = false
                target.likesText.isSelected = !view.isSelected
                val uid = target.viewModel.route.run {
                    // On the History route the uid comes from the history entry and throws if it
                    // is absent.
                    if (this == ActionRoute.History) target.viewModel.historyLiveData.value!!.uid!! else target.viewModel.action.uid
                }
                target.viewModel.viewModelScope.launch { target.viewModel.ActionBookmarkCoroutine(uid) }
            }
            7 -> {
                target as TalvomexRecordFragment
                val value = target.viewModel.recorderState.value
                // No state yet is treated as a request to stop.
                if (value == null) {
                    target.viewModel.recorderState.value = RecorderState.Stop
                } else {
                    // Taps while in Again leave the state unchanged.
                    if (value === RecorderState.Again) {
                        return
                    }
                    // A stopped recording is started over; any other state is stopped.
                    if (value === RecorderState.Stop) {
                        target.viewModel.recorderState.value = RecorderState.Again
                        return
                    }
                    target.viewModel.recorderState.value = RecorderState.Stop
                }
            }
            else -> {
                // Any unlisted action code expects a SettingsActivity target; another target
                // throws ClassCastException.
                target as SettingsActivity
                ChannelIO.showMessenger(target)
            }
        }
    }
}
