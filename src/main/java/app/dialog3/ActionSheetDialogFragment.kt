/*
 * Shows a bottom sheet with an optional icon, a title, a content text, a right button and an
 * optional left button, and reports clicks and dismissal to listeners the caller sets. newInstance
 * packs the inputs into the arguments Bundle, onCreate copies them into the public fields, and
 * onViewCreated writes those fields into the inflated views. Button clicks only call the
 * ActionListener, so the sheet stays open until it is dismissed elsewhere, and each dismissal then
 * calls the DismissListener.
 */
package app.dialog3

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.mimera.fenlenix.databinding.DialogActionSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActionSheetDialogFragment : BottomSheetDialogFragment() {

    companion object Factory {
        private const val ARG_CONTENT = "argContent"
        private const val ARG_RIGHT = "argRight"
        private const val ARG_LEFT = "argLeft"
        private const val ARG_TITLE = "argTitle"
        private const val ARG_ICON = "argIcon"
        private const val ARG_ANALYTICS = "argAnalytics"

        @JvmStatic
        fun newInstance(
            iconRes: Int = -1,
            title: String?,
            content: String?,
            rightButtonText: String?,
            leftButtonText: String = "",
            analytics: String? = null
        ) = ActionSheetDialogFragment().apply {
            arguments = Bundle().apply {
                // -1 is the no-icon marker tested in onViewCreated; any other value is set as the
                // icon view's background.
                putInt(ARG_ICON, iconRes)
                putString(ARG_TITLE, title)
                putString(ARG_CONTENT, content)
                putString(ARG_RIGHT, rightButtonText)
                putString(ARG_LEFT, leftButtonText)
                putString(ARG_ANALYTICS, analytics)
            }
        }
    }

    interface ActionListener {
        fun onRightClick()
        fun onLeftClick()
    }

    /**
     * Non-null only from onCreateView to onDestroyView; the !! uses in onViewCreated depend on
     * that window.
     */
    private var binding: DialogActionSheetBinding? = null
    var iconRes = 0
    var title = ""
    var content = ""
    var rightButtonText = ""
    var leftButtonText = ""
    /**
     * Listeners are plain fields, not arguments, so the caller sets them on the instance; a
     * fragment recreated by the system has them null and its clicks do nothing.
     */
    var actionListener: ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            iconRes = getInt(ARG_ICON)
            // getString with a default returns "" both for a missing key and for a stored null, so
            // a null title from newInstance ends up as "".
            title = getString(ARG_TITLE, "")
            content = getString(ARG_CONTENT, "")
            rightButtonText = getString(ARG_RIGHT, "")
            leftButtonText = getString(ARG_LEFT, "")
            getString(ARG_ANALYTICS, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogActionSheetBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.tvOk.setOnClickListener { actionListener?.onRightClick() }
        binding!!.tvCancel.setOnClickListener { actionListener?.onLeftClick() }
        if (iconRes != -1) {
            binding!!.ivIcon.visibility = View.VISIBLE
            binding!!.ivIcon.setBackgroundResource(iconRes)
        }
        binding!!.tvTitle.text = title
        binding!!.tvContent.text = content
        binding!!.tvOk.text = rightButtonText
        // With the default leftButtonText of "" the cancel view keeps its layout visibility and
        // text.
        if (leftButtonText.isNotEmpty()) {
            binding!!.tvCancel.visibility = View.VISIBLE
            binding!!.tvCancel.text = leftButtonText
        }
    }

    var dismissListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }
}
