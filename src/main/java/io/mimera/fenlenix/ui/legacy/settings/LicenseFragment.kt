/*
 * Shows the license registration screen and sends the entered code to
 * LicenseViewModel.licenseRegister when regiBtn is tapped. onViewCreated fills the texts from the
 * license held by the activity-scoped view model, then observes the loading state, verify result
 * and register result; each handler receives this fragment and calls back into it, for example
 * through showMessage for errors. Register outcomes leave through listener, so the host activity
 * receives them. binding is usable only between onCreateView and onDestroyView.
 */
package io.mimera.fenlenix.ui.legacy.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import app.settings.HiltFragmentOne
import app.settings.LambdaObserverAdapter
import app.settings.LicenseInputWatcher
import app.settings.LicenseResultHandler
import app.settings.LoadingStateHandler
import app.settings.SettingsFocusListener
import io.mimera.fenlenix.databinding.LicenseRegisterBinding
import app.dialog3.MessageDialogFragment
import io.mimera.fenlenix.R
import io.mimera.fenlenix.viewmodels.LicenseViewModel
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import androidx.lifecycle.asLiveData
import java.util.Calendar
import java.util.Locale

class LicenseFragment : HiltFragmentOne() {

    /**
     * Set from the host context in onAttach and cleared in onDetach; RegisterResultHandler reports
     * through it with a safe call, so nothing is reported while the fragment is detached.
     */
    var listener: OnRegisterResultListener? = null
    /**
     * Both view models are scoped to the host activity, so the fragment shares their state with it
     * and with other fragments of that activity.
     */
    private val settingViewModelLazy = activityViewModels<SettingsViewModel>()
    private val licenseViewModelLazy = activityViewModels<LicenseViewModel>()

    fun getLicenseViewModel(): LicenseViewModel = licenseViewModelLazy.value

    var binding: LicenseRegisterBinding? = null
    var dialogHelper: MessageDialogFragment? = null

    interface OnRegisterResultListener {
        fun onRegisterResult(code: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnRegisterResultListener; otherwise this cast throws
        // ClassCastException.
        listener = context as OnRegisterResultListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?)
            : View
            = LicenseRegisterBinding.inflate(inflater, container, false)
                .also { binding = it }.root


    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view; the observers registered in onViewCreated use
        // viewLifecycleOwner, so LiveData stops delivering to them once the view is destroyed.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.regiBtn.setOnClickListener {
            // A null text skips the request; an empty string is still sent.
            binding!!.etCodeInput.text?.run {
                getLicenseViewModel().licenseRegister(this.toString())
            }
        }

        binding!!.register.setOnClickListener { activity?.onBackPressed() }
        binding!!.etCodeInput.addTextChangedListener(LicenseInputWatcher(this))
        binding!!.etCodeInput.onFocusChangeListener = SettingsFocusListener(this)

        // The license is read once here, so this method does not refresh the texts after a later
        // registration.
        val licenseData                 = getLicenseViewModel().getLicense()
        if(licenseData != null) {

            // Status 2 shows the premium-ended texts
            if (licenseData.status == 2) {
                binding!!.tvLicenseInfo.text  = getString(R.string.text_license_heading_premium_ended)
                binding!!.tvLicenseDesc.text  = getString(R.string.text_license_explain_premium_ended)
                binding!!.regiBtn.text        = getString(R.string.text_registration_premium_ended)
                binding!!.tvmessage.text      = getString(R.string.text_explain_response_premium_ended)
            } else {
                binding!!.tvLicenseInfo.text      = getString(R.string.text_license_heading)
                binding!!.tvLicenseDesc.text      = getString(R.string.text_license_explain)
                binding!!.regiBtn.text            = getString(R.string.text_registration_ok)
                binding!!.tvmessage.text          = ""
                binding!!.etCodeInput.hint        = licenseData.sCode

                val text                            = Calendar.getInstance()
                // Calendar.MONTH is zero-based, hence the +1 below: an endAt in January gives
                // MONTH 0 and is shown as 1.
                text.timeInMillis                   = licenseData.endAt
                binding!!.tvLicenseEnded.visibility = View.VISIBLE
                binding!!.tvLicenseEnded.text       = String.format(
                    Locale.getDefault(),
                    getString(R.string.text_license_life),
                    text.get(Calendar.YEAR),
                    (text.get(Calendar.MONTH) + 1),
                    text.get(Calendar.DAY_OF_MONTH)
                )
            }
        } else {
            // With no license, the description keeps its layout text and tvLicenseEnded keeps its
            // layout visibility, because neither is set here.
            binding!!.tvLicenseInfo.text  = getString(R.string.text_license_heading_premium_ended)
            binding!!.regiBtn.text        = getString(R.string.text_registration_premium_ended)
            binding!!.tvmessage.text      = getString(R.string.text_explain_response_premium_ended)
        }

        getLicenseViewModel().loadingState.observe(viewLifecycleOwner, LambdaObserverAdapter(LoadingStateHandler(this)))
        getLicenseViewModel().verifyResult.asLiveData().observe(viewLifecycleOwner, LambdaObserverAdapter(LicenseResultHandler(this)))
        getLicenseViewModel().registerResult.asLiveData().observe(viewLifecycleOwner, LambdaObserverAdapter(RegisterResultHandler(this)))
    }

    /**
     * Marks the input layout as activated and shows the text in red; the color is not reset here,
     * so later text in tvmessage stays red until something else changes it.
     */
    fun showMessage(text: String) {
        binding!!.layoutCodeInput.isActivated = true
        binding!!.tvmessage.setTextColor(ResourcesCompat.getColor(resources, R.color.red, null))
        binding!!.tvmessage.text        = text
    }

    companion object {
        const val DEFAULT_VALUE          = 0
    }
}
