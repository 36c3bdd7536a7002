/*
 * Shows a non-cancelable dialog with one text line, the given message or else the loading_message
 * string, on a transparent window in the loading dialog style.
 */
package app.dialog3

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.mimera.fenlenix.databinding.DialogMessageBinding
import io.mimera.fenlenix.R

class MessageDialogFragment : DialogFragment() {

    companion object Factory {
        private const val ARG_MESSAGE = "argMessage"

        @JvmStatic
        fun newInstance(message: String? = null) = MessageDialogFragment().apply {
            arguments = Bundle().apply {
                // Without a message the stored value is null, so onCreate falls back to the
                // string resource.
                putString(ARG_MESSAGE, message)
            }
        }
    }

    private var binding: DialogMessageBinding? = null
    private var message: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Replacing the window background with a transparent drawable leaves only the inflated
        // layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, for the theme to
        // apply.
        setStyle(
            STYLE_NORMAL,
            R.style.Theme_FenleNix_LoadingDialog
        )
        // Back presses and outside touches do not close it, and the view has no button, so the
        // caller must dismiss it.
        isCancelable = false

        // The elvis branch covers a fragment with no arguments Bundle at all.
        message = arguments?.getString(ARG_MESSAGE, getString(R.string.loading_message)) ?: getString(R.string.loading_message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogMessageBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.tvMessage.text = message
    }
}
