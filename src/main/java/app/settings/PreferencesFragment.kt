/*
 * Drives the confirmation screen. The checkbox enables or disables the confirm button, confirm
 * taps go to ShareClickListener with code 9, a Korean-only button goes to SettingsClickRouter with
 * code 12, and exTokenState results are passed to StateHandler. binding and viewModel are public
 * because those listeners and the handler read them through this fragment.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import app.clicks.SettingsClickRouter
import base.BaseFragment
import io.mimera.fenlenix.databinding.WithdrawConfirmBinding
import kotlinx.coroutines.flow.asStateFlow
import app.share.ShareClickListener
import io.mimera.fenlenix.viewmodels.SettingsViewModel
import java.util.Locale

class PreferencesFragment : BaseFragment() {

    companion object

    private var _binding: WithdrawConfirmBinding? = null
    val binding get() = _binding!!
    val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = WithdrawConfirmBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.checkBox.setOnCheckedChangeListener(ToggleEnabledListener(this))
        binding.confirmButton.setOnClickListener(ShareClickListener(this, 9))

        // Locale.getDefault().language is an ISO 639 code, so only a Korean default locale shows
        // the button, and it is checked once each time the view is created.
        if (Locale.getDefault().language == "ko") {
            binding.koreanButton.visibility = View.VISIBLE
        }
        else {
            binding.koreanButton.visibility = View.GONE
        }

        // The listener is attached even when the button is GONE, where it cannot be tapped.
        binding.koreanButton.setOnClickListener(SettingsClickRouter(this, 12))

        viewModel.exTokenState.asStateFlow().asLiveData().observe(viewLifecycleOwner, StateHandler(this))
    }
}
