/*
 * Shows a non-cancelable message dialog with a title, body text, a right button and an optional
 * left button. Factory.newInstance stores the texts in the arguments Bundle, onCreate copies them
 * into the text fields, and onViewCreated writes them to the binding and wires the buttons. The
 * two listener fields are plain properties that a host sets on the instance; they are not stored
 * in the arguments.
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
import io.mimera.fenlenix.databinding.MessageDialogBinding

class MessageDialog : DialogFragment() {

    var binding: MessageDialogBinding? = null

    var buttonListener: ButtonListener? = null
    var dismissListener: DismissListener? = null

    var title = ""
    var content = ""
    var leftText = ""
    var rightText = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false

        // Without arguments, as with a directly constructed instance, all four texts stay empty.
        // getString with a default returns "" for a missing key or a stored null, so a null
        // leftText from newInstance arrives here as "".
        arguments?.let {
            // Each key must match the one written in newInstance exactly, spelling included.
            title = it.getString("argTile", "")
            content = it.getString("argContent", "")
            rightText = it.getString("argRight", "")
            leftText = it.getString("argLeft", "")
            it.getString("argAnalytics", null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.message_dialog, container, false)

        // Title, content and button text are filled in onViewCreated from the arguments.
        binding = MessageDialogBinding.bind(view)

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

        val width = screenSize * 0.8
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        // The right button's dispatcher (RightButtonListener) is not in the tree; it mirrors the
        // left one with the secondary callback.
        binding!!.messageRight.setOnClickListener {
            // The secondary callback fires first, then the dismiss callback, then the dialog
            // closes; with no listeners set, only the close happens.
            buttonListener?.onSecondaryClick()
            dismissListener?.onDismiss()
            dismiss()
        }
        binding!!.messageLeft.setOnClickListener(com.dordavel.channel.plugin.android.view.integrations.instagram.b(this, 8))

        binding!!.messageTitle.text = title
        binding!!.messageContent.text = content
        binding!!.messageRight.text = rightText

        // An empty leftText leaves the left button with whatever visibility the layout gives it;
        // only a non-empty value makes it visible and sets its text.
        if (leftText.isNotEmpty()) {
            binding!!.messageLeft.visibility = View.VISIBLE
            binding!!.messageLeft.text = leftText
        }
    }

    interface DismissListener {
        fun onDismiss()
    }

    interface ButtonListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }

    companion object Factory {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun newInstance(
            title: String,
            content: String,
            rightText: String,
            leftText: String? = null
        ): MessageDialog {
            val fragment = MessageDialog()
            // The keys written here are read back in onCreate; leftText defaults to null, which
            // putString stores as a null value.
            val args = Bundle().apply {
                this.putString("argTile", title)
                this.putString("argContent", content)
                this.putString("argRight", rightText)
                this.putString("argLeft", leftText)
                this.putString("argAnalytics", null)
            }

            fragment.arguments = args
            return fragment
        }
    }
}
