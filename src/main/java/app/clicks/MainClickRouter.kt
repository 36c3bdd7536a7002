package app.clicks

import android.view.View
import app.dialog3.TimePickerDialog
import app.util.AppLogger
import app.program.action.ActionCardFragment
import app.talvomex.TalvomexRecordFragment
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
	 * index other than 3 and 4 treats target as TalvomexRecordFragment. (0 to 2 were a Material text
	 * field's clear icon and the chat SDK's views; they are left out with those libraries.)
	 */
	override fun onClick(v: View) {
		when (actionIndex) {
			3 -> {
				val holder = target as TimePickerDialog
				// binding must be non-null here, or this throws. With no listener, the dialog
				// still closes.
				holder.listener?.onTimeSet(holder.binding!!.timePicker.hour, holder.binding!!.timePicker.minute)
				holder.dismiss()
			}
			4 -> {
				val holder = target as ActionCardFragment
				holder.animateFlip(holder.cardFront, holder.cardBack)
			}
			else -> {
				val fragment = target as TalvomexRecordFragment
				AppLogger.i("BtnMusic, isSelected=${v.isSelected}")
				// The two flags always move opposite each other: recording is off exactly when
				// background music is set to PlayOn.
				if (v.isSelected) {
                    fragment.viewModel.isRecording = false
                    fragment.viewModel.bgmState.value = BgmState.PlayOn
                } else {
                    fragment.viewModel.isRecording = true
                    fragment.viewModel.bgmState.value = BgmState.PlayOff
                }
			}
		}
	}
}
