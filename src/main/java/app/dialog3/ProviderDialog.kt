/*
 * Shows an account dialog whose icon and buttons depend on a numeric provider code. newInstance
 * stores the code and the account name in the arguments, onCreate reads them, and onViewCreated
 * either picks a start icon for the account text or, for an unrecognized code, hides the buttons
 * and shows a configure-account message. It never sets isCancelable, so back presses and outside
 * touches can close it. Confirmation reaches the host through the listener field, which the host
 * sets and onDestroyView clears.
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

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import io.mimera.fenlenix.R
import io.mimera.fenlenix.databinding.ProviderDialogBinding

class ProviderDialog : DialogFragment() {

    var binding: ProviderDialogBinding? = null
    var listener: ActionListener? = null

    /**
     * -1 remains only when there are no arguments; if arguments exist but lack the key, getInt
     * yields 0, which also falls to the else branch.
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
            account = it.getString("argAccount", "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = layoutInflater.inflate(R.layout.provider_dialog, container, false)

        binding = ProviderDialogBinding.bind(view)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // The listener is dropped together with the view, so a host must set it again for any
        // later view.
        listener = null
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

        // The two buttons' dispatchers are not in the tree: the cancel button closes the dialog,
        // the other confirms to the host first.
        binding!!.providerSeeAll.setOnClickListener { dismiss() }
        binding!!.providerLeft.setOnClickListener {
            // The host hears onConfirm before the dialog closes; with no listener set, the button
            // only closes it.
            listener?.onConfirm()
            dismiss()
        }

        // Codes 1, 3 and 4 each select an icon; any other code, for example -1 from
        // newDefaultInstance or 2, hides providerButtons and replaces the description text.
        when (provider) {
            1 -> {
                // The icon is placed at the start position at its intrinsic size; the account text
                // is set after the when for every code.
                binding!!.providerAccount.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_icon_google,
                        null
                    ), null, null, null
                )
            }
            3 -> {
                binding!!.providerAccount.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_microsoft,
                        null
                    ), null, null, null
                )
            }
            4 -> {
                binding!!.providerAccount.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_icon_yahoo,
                        null
                    ), null, null, null
                )
            }
            else -> {
                binding!!.providerButtons.visibility = View.GONE
                binding!!.providerDescription.text = getString(R.string.configure_account)
            }
        }

        binding!!.providerAccount.text = account
    }

    interface ActionListener {
        fun onConfirm()
    }

    companion object Factory {
        const val DEFAULT_VALUE = 0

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
            // -1 and an empty account send onViewCreated to the else branch: buttons hidden,
            // configure-account text shown, and a blank account.
            return newInstance(-1, "")
        }

    }
}
