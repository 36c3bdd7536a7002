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
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment

import views.ViewFinder
import handlers.LeftButtonListener
import io.mimera.fenlenix.databinding.ProviderDialogBinding
import compat.DrawableResources

/**
 * Shows a linked account with a provider icon at 80% of screen width. Unlike the other dialogs
 * here, it stays cancelable.
 */
class ProviderDialog : DialogFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var binding: ProviderDialogBinding? = null
    var listener: ActionListener? = null

    /**
     * Provider codes 1, 3 and 4 map to icons. Any other value, including the -1 default, switches
     * to the "configure account" state.
     */
    var provider: Int = -1
    var account: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            provider = it.getInt("argProvider")
            // getString with a default returns "" when the key is missing or holds null, so
            // account is never null.
            account = it.getString("argAccount", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = layoutInflater.inflate(R.layout.provider_dialog, container, false)

        // Each throw fails early with the resource name of whichever ID the layout lacks.
        val seeAll = ViewFinder.findChildView(R.id.btnCancel, view) as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btnCancel)))
        val left = ViewFinder.findChildView(R.id.providerLeft, view) as AppCompatButton?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.providerLeft)))
        val buttons = ViewFinder.findChildView(R.id.providerButtons, view) as LinearLayoutCompat?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.providerButtons)))
        val accountText = ViewFinder.findChildView(R.id.providerAccount, view) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.providerAccount)))
        val descriptionText = ViewFinder.findChildView(R.id.tvContent, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tvContent)))

        binding = ProviderDialogBinding(
            view as CardView,
            seeAll,
            left,
            buttons,
            accountText,
            descriptionText
        )

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The listener is dropped along with the view, so a host must set it again after the view
        // is recreated.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        val screenSize = Rect(
            0, 0,
            Resources.getSystem()
                .displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels
        ).width()

        // Example: a 1080 px display width gives 864 px. Height follows the content.
        val width = screenSize * 0.8
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        binding!!.providerSeeAll.setOnClickListener(com.dordavel.channel.plugin.android.activity.chat.view.chat.a_2(this, 5))
        binding!!.providerLeft.setOnClickListener(LeftButtonListener(this, 6))

        // The icon goes at the start of the account text. Intrinsic bounds draws it at the
        // drawable's own size.
        when (provider) {
            1 -> {
                binding!!.providerAccount.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableResources.Loader.getDrawable(
                        resources,
                        R.drawable.ic_icon_google,
                        null
                    ), null, null, null
                )
            }
            3 -> {
                binding!!.providerAccount.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableResources.Loader.getDrawable(
                        resources,
                        R.drawable.ic_microsoft,
                        null
                    ), null, null, null
                )
            }
            4 -> {
                binding!!.providerAccount.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableResources.Loader.getDrawable(
                        resources,
                        R.drawable.ic_icon_yahoo,
                        null
                    ), null, null, null
                )
            }
            else -> {
                // For an unknown provider, hide the action buttons and replace the description
                // text. The account text is still set below.
                binding!!.providerButtons.visibility = View.GONE
                binding!!.providerDescription.text = getString(R.string.configure_account)
            }
        }

        // Set for every provider, including the unconfigured case.
        binding!!.providerAccount.text = account
    }

    interface ActionListener {
        fun onConfirm()
    }

    object Factory {

        @JvmStatic
        fun newInstance(provider: Int, account: String): ProviderDialog {
            val fragment = ProviderDialog()
            val args = Bundle().apply {
                this.putInt("argProvider", provider)
                this.putString("argAccount", account)
            }
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun newDefaultInstance(): ProviderDialog {
            // -1 and "" select the unconfigured state with empty account text.
            return newInstance(-1, "")
        }

    }
}
