/*
 * Shows a settings screen with six document rows. Four clicks write a SettingsRoute value to
 * routeState on the activity-scoped view model, and the other two use listener objects built from
 * this fragment and a number. The binding exists only between onCreateView and onDestroyView, and
 * the click handlers dereference it with !!.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.clicks.SubscribeClickRouter
import com.dordavel.channel.plugin.android.view.integrations.instagram.c
import io.mimera.fenlenix.data.route.SettingsRoute
import io.mimera.fenlenix.databinding.ReminderSettingsBinding
import io.mimera.fenlenix.viewmodels.SettingsViewModel

class TermsFragment : HiltFragmentFive() {

    companion object {
        private const val NO_CODE = 0
    }

    internal val viewModel: SettingsViewModel by activityViewModels()

    private var binding: ReminderSettingsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ReminderSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    /**
     * Only calls super; nothing else is prepared before the view is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each row opens its document (SettingsRouteHandler); EULA and PIC go through the shared dispatchers
        binding!!.toggleButton.setOnClickListener(c(this, 9))
        // Writing routeState.value publishes the chosen route through the SettingsViewModel shared
        // by the activity's fragments.
        binding!!.secondButton.setOnClickListener { viewModel.routeState.value = SettingsRoute.PP }
        binding!!.thirdButton.setOnClickListener(SubscribeClickRouter(this, 10))
        binding!!.fourthButton.setOnClickListener { viewModel.routeState.value = SettingsRoute.PIA }
        binding!!.fifthButton.setOnClickListener { viewModel.routeState.value = SettingsRoute.TP }
        binding!!.sixthButton.setOnClickListener { viewModel.routeState.value = SettingsRoute.Marketing }
    }
}
