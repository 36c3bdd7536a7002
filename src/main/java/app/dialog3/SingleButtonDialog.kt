/*
 * Shows a non-cancelable dialog from the single_button_dialog layout with one button, sized to 80%
 * of the display width in onResume. The button's click handler comes from c, called with this
 * fragment and 5, and is set once the view exists. A host can assign a ClickListener to the public
 * listener field, and the binding is released in onDestroyView.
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
import io.mimera.fenlenix.databinding.SingleButtonDialogBinding

class SingleButtonDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var binding: SingleButtonDialogBinding? = null
    var listener: ClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background means only the layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.single_button_dialog, container, false)

        binding = SingleButtonDialogBinding.bind(view)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released because the fragment can outlive its view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val screenSize = Rect(
            0, 0,
            Resources.getSystem()
                .displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
        ).width()

        // Display width times 0.8: a display 720 px wide gives 576.
        val width = screenSize * 0.8
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        binding!!.btnGotIt.setOnClickListener(
            com.dordavel.channel.plugin.android.view.integrations.instagram.c(
                this,
                5
            )
        )
    }

    interface ClickListener {
        fun onButtonClick()
    }
}
