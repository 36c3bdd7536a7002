/*
 * Shows the app version screen: it inflates the layout, routes button taps to SubscribeClickRouter
 * with code 9, fills the version text from VersionUtils, then observes the activity-scoped view
 * model's preferenceState through VersionCheckHandler and asks the model for the version. The view
 * model is shared with the other fragments of the same activity, and the binding is only valid
 * between onCreateView and onDestroyView.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import app.clicks.SubscribeClickRouter
import io.mimera.fenlenix.databinding.VersionBinding
import kotlinx.coroutines.flow.asStateFlow
import app.util.VersionUtils
import base.BaseFragment
import io.mimera.fenlenix.viewmodels.SettingsViewModel

class AppInfoFragment : BaseFragment() {

    companion object

    private var _binding: VersionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = VersionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.button.setOnClickListener(SubscribeClickRouter(this, 9))

        binding.versionText.text = VersionUtils.version

        viewModel.preferenceState.asStateFlow().asLiveData().observe(viewLifecycleOwner, VersionCheckHandler(this))

        viewModel.getVersion()
    }
}
