/*
 * Shows a non-cancelable time picker dialog that can open at a given hour and minute.
 * newInstance(hour, minutes) stores them in the arguments, onCreate reads them into hour and
 * minutes, and onViewCreated applies them to the picker and wires the done and cancel buttons. The
 * window is sized to 70% of the display width. The cancel button reports to the host through the
 * listener field.
 */
package app.dialog3

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import app.clicks.MainClickRouter
import io.mimera.fenlenix.R
import io.mimera.fenlenix.databinding.DialogTimePickerBinding

class TimePickerDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun newInstance(): TimePickerDialog = TimePickerDialog()

        @JvmStatic
        fun newInstance(hour: Int, minutes: Int): TimePickerDialog {
            val fragment = TimePickerDialog()
            val args = Bundle().apply {
                this.putInt("argHour", hour)
                this.putInt("argMinutes", minutes)
            }

            fragment.arguments = args
            return fragment
        }
    }

    var binding: DialogTimePickerBinding? = null
    var listener: TimeSelectListener? = null

    /**
     * -1 means no preset; onViewCreated changes the picker only when hour is 0 or more.
     */
    var hour = -1
    var minutes = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false

        arguments?.let {
            hour = it.getInt("argHour")
            minutes = it.getInt("argMinutes")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.dialog_time_picker, container, false)

        binding = DialogTimePickerBinding.bind(view)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val screenSize = Rect(
            0, 0,
            Resources.getSystem()
                .displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
        ).width()

        // This dialog uses 0.7 rather than 0.8: a display 1080 px wide gives 756.
        val width = screenSize * 0.7
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        binding!!.timeDone.setOnClickListener(MainClickRouter(this, 3))
        // The cancel button's dispatcher (OkClickListener) is not in the tree: it tells the host
        // and closes.
        binding!!.timeCancel.setOnClickListener {
            // The host's onDismiss runs before the dialog closes; without a listener, cancel just
            // closes the dialog.
            listener?.onDismiss()
            dismiss()
        }

        // For example, newInstance(9, 30) sets the picker to 9:30, while newInstance() skips this
        // block; minutes is applied only together with hour.
        if (hour >= 0) {
            binding!!.timePicker.hour = hour
            binding!!.timePicker.minute = minutes
        }
    }

    interface TimeSelectListener {
        fun onDismiss()
        fun onTimeSet(hour: Int, minute: Int)
    }
}
