/*
 * Shows a non-cancelable dialog with a content text, a right button, and an optional title and
 * left button, and reports clicks to a ButtonClickListener set by the caller. newInstance stores
 * the inputs in arguments, onCreate copies them into the public fields, and onViewCreated writes
 * them into the views after onCreateView has inflated the binding. The overridden show commits the
 * add without a tag and allows state loss, and onResume widens the window to 80% of the display
 * width.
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
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import io.mimera.fenlenix.databinding.DialogTwoButtonBinding

class TwoButtonDialogFragment : DialogFragment() {

    companion object Factory {
        private const val ARG_CONTENT = "argContent"
        private const val ARG_RIGHT_BUTTON = "argRightButton"
        private const val ARG_LEFT_BUTTON = "argLeftButton"
        private const val ARG_ANALYTICS = "argAnalytics"
        private const val ARG_TITLE = "argTitle"

        @JvmStatic
        fun newInstance(
            content: String,
            rightButtonText: String?,
            leftButtonText: String? = null,
            analytics: String? = null,
            title: String? = null
        ) = TwoButtonDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CONTENT, content)
                putString(ARG_RIGHT_BUTTON, rightButtonText)
                // A null left text is stored as null and read back as "" by onCreate, which leaves
                // the cancel view at its layout visibility.
                putString(ARG_LEFT_BUTTON, leftButtonText)
                putString(ARG_ANALYTICS, analytics)
                putString(ARG_TITLE, title)
            }
        }
    }

    interface ButtonClickListener {
        fun onRightClick()
        fun onLeftClick()
    }

    private var binding: DialogTwoButtonBinding? = null
    var title = ""
    var content = ""
    var rightButtonText = ""
    var leftButtonText = ""
    /**
     * Not saved in arguments, so set it on the instance after newInstance; clicks only call it, so
     * the listener has to dismiss the dialog itself.
     */
    var listener: ButtonClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun show(manager: FragmentManager, tag: String?) {
        val fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.setReorderingAllowed(true)
        // Added with a null tag, so the tag passed to show is ignored and findFragmentByTag cannot
        // locate this dialog.
        fragmentTransaction.add(this, null)
        // Allowing state loss lets show be called after the host has saved its state without
        // throwing, but the add may be lost if the host is then recreated.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false

        arguments?.run {
            title = getString(ARG_TITLE, "")
            content = getString(ARG_CONTENT, "")
            rightButtonText = getString(ARG_RIGHT_BUTTON, "")
            leftButtonText = getString(ARG_LEFT_BUTTON, "")
            getString(ARG_ANALYTICS, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogTwoButtonBinding.inflate(inflater, container, false)
        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        val width = (Resources.getSystem().displayMetrics.run {
            // A display 1080 px wide gives 864 px, and the height wraps the content.
            Rect(0, 0, widthPixels, heightPixels)
        }.width() * 0.8).toInt()
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.tvCancel.setOnClickListener { listener?.onLeftClick() }
        binding!!.tvOk.setOnClickListener { listener?.onRightClick() }
        binding!!.tvContent.text = content
        binding!!.tvOk.text = rightButtonText

        if (title.isNotEmpty() == true) {
            binding!!.tvTitle.visibility = View.VISIBLE
            binding!!.tvTitle.text = title
        }

        if (leftButtonText.isNotEmpty() == true) {
            binding!!.tvCancel.visibility = View.VISIBLE
            binding!!.tvCancel.text = leftButtonText
        }
    }

}
