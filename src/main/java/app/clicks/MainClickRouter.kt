package app.clicks

import android.view.View
import app.dialog3.TimePickerDialog
import app.logging.AppLogger
import app.program.action.ActionCardFragment
import app.talvomex.TalvomexFragment2
import com.dordavel.channel.plugin.android.activity.common.error.ErrorRefreshView
import io.channel.plugin.android.view.form.ChDateTimePickerBottomSheet
import io.mimera.fenlenix.data.state.BgmState

/**
 * Click listener that dispatches to one of several targets, selected by [actionIndex].
 */
class MainClickRouter(
    val target: Any,
    val actionIndex: Int,
) : View.OnClickListener {
	/**
	 * target must be the type expected for actionIndex, or the cast throws ClassCastException. Any
	 * index other than 0 to 4 treats target as TalvomexFragment2.
	 */
	override fun onClick(v: View) {
		when (actionIndex) {
			0 -> {
				val holder = target as SearchInputHolder
				// With no edit text, nothing is cleared and refreshState is not called.
				holder.editText?.let {
					it.text?.clear()
					holder.refreshState()
				}
			}
			1 -> ErrorRefreshView.a(target as ErrorRefreshView, v)
			2 -> ChDateTimePickerBottomSheet.f(target as ChDateTimePickerBottomSheet, v)
			3 -> {
				val holder = target as TimePickerDialog
				// binding must be non-null here, or this throws. With no listener, g is still
				// called.
				holder.listener?.onTimeSet(holder.binding!!.timePicker.hour, holder.binding!!.timePicker.minute)
				holder.g(false, false)
			}
			4 -> {
				val holder = target as ActionCardFragment
				holder.animateFlip(holder.cardFront, holder.cardBack)
			}
			else -> {
				val fragment = target as TalvomexFragment2
				AppLogger.i("BtnMusic, isSelected=${v.isSelected}")
				// The two flags always move opposite each other: recording is off exactly when
				// background music is set to PlayOn.
				if (v.isSelected) {
                    fragment.viewModel.isRecording = false
                    fragment.viewModel.bgmState.j(BgmState.PlayOn)
                } else {
                    fragment.viewModel.isRecording = true
                    fragment.viewModel.bgmState.j(BgmState.PlayOff)
                }
			}
		}
	}
}
