/*
 * Shows a non-cancelable dialog from the button_dialog layout whose single button just closes it.
 * Framework callbacks run in order: onCreateDialog clears the window background, onCreateView
 * binds the layout, onViewCreated wires the button, onResume sizes the window and onDestroyView
 * drops the binding.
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

import io.mimera.fenlenix.R
import io.mimera.fenlenix.databinding.ButtonDialogBinding

/**
 * Non-cancelable single-button dialog with no arguments and no listener field.
 */
class ButtonDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var binding: ButtonDialogBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background replaces the default one, so only the layout's own
        // background is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and touches outside no longer close it; only the button does.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.button_dialog, container, false)

        binding = ButtonDialogBinding.bind(view)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released along with the view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val screenSize = Rect(
            0, 0,
            Resources.getSystem()
                .displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
        ).width()

        // The Rect's width is just the display width: 1080 px gives 864.0, which toInt truncates
        // to 864, while the height follows the content.
        val width = screenSize * 0.8
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // Its dispatcher (ViewClickHandler) is not in the tree; with no listener the button only
        // closes the dialog.
        binding!!.btnGotIt.setOnClickListener { dismiss() }
    }
}
