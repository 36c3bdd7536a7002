/*
 * Settings screen that inflates its layout through view binding, sets the bgmSwitch from the
 * activity-scoped MainViewModel, and attaches listener objects to the switch and each button. Both
 * view models come from activityViewModels, so their state is shared with the host activity and
 * outlives this fragment. The binding exists only between onCreateView and onDestroyView, and
 * every listener receives this fragment, so their work depends on the view still being alive.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.callbacks.RightButtonListener
import io.mimera.fenlenix.databinding.FragmentSettings2Binding
import app.handlers.OkClickListener
import app.listeners.LeftButtonListener
import com.dordavel.channel.plugin.android.activity.chat.view.chat.a_2
import com.dordavel.channel.plugin.android.view.integrations.instagram.b
import io.mimera.fenlenix.viewmodels.MainViewModel
import io.mimera.fenlenix.viewmodels.SettingsViewModel

class SettingsFragment : HiltFragmentFour() {

    val mainViewModel: MainViewModel by activityViewModels()
    val settingsViewModel: SettingsViewModel by activityViewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment keeps no reference to a
     * destroyed view hierarchy.
     */
    var binding: FragmentSettings2Binding? = null

    companion object {
        const val MAIN_TOGGLE_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSettings2Binding.inflate(inflater, container, false)
        this.binding = binding
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ready = mainViewModel.bgmState.value
        binding!!.bgmSwitch.isChecked = ready

        // The checked state is set before the listener is attached, so assigning the initial
        // bgmState value does not trigger it.
        binding!!.bgmSwitch.setOnCheckedChangeListener(SettingsRadioListenerB(this, 0))
        binding!!.okButton.setOnClickListener(OkClickListener(this, 10))
        binding!!.seeAllButton.setOnClickListener(a_2(this, 8))
        binding!!.leftButton.setOnClickListener(LeftButtonListener(this, 7))
        binding!!.rightButton.setOnClickListener(RightButtonListener(this, 13))
        binding!!.instagramButton.setOnClickListener(b(this, 12))
    }
}
