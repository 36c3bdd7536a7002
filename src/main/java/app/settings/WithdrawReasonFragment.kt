/*
 * Shows the withdraw-reason form and connects its controls to the activity's SettingsViewModel.
 * Choosing any of the second to sixth options stores that option's number (2 to 6) as
 * scheduleIndex, shows the input layout and records the button's view id in selectedIndex. The
 * three inputs copy their text into the view model's nickname, email and phone fields. The confirm
 * button's enabled state follows settingsState through SettingsTabObserver, which enables it for
 * any value except -1.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import app.settings.ui.DispatchingClickListener
import io.mimera.fenlenix.databinding.FragmentSettingsBinding
import io.mimera.fenlenix.viewmodels.SettingsViewModel

class WithdrawReasonFragment : base.BaseFragment() {

    var binding : FragmentSettingsBinding? = null
    /**
     * Scoped to the activity's store, so this fragment shares one SettingsViewModel with the
     * activity and with any other fragment that uses the same scope.
     */
    val viewModel: SettingsViewModel by ViewModelLazy(
        SettingsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )
    val getViewModel : SettingsViewModel
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed views, and binding stays null until
        // the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.confirmButton.setOnClickListener(com.dordavel.channel.plugin.android.b(this, 8))
        binding!!.cancelButton.setOnClickListener(DispatchingClickListener(this, 7))

        binding!!.optionGroup.setOnCheckedChangeListener(RadioCheckListener(this))
        binding!!.firstOption.setOnCheckedChangeListener(SettingsRadioListenerB(this, 1))
        binding!!.secondOption.setOnCheckedChangeListener(ShareOptionRadioC(this))
        binding!!.thirdOption.setOnCheckedChangeListener(ShareOptionRadioD(this))
        binding!!.fourthOption.setOnCheckedChangeListener(ShareOptionRadioE(this))
        binding!!.fifthOption.setOnCheckedChangeListener(ShareOptionRadioF(this))
        binding!!.sixthOption.setOnCheckedChangeListener(ShareOptionRadioG(this))

        binding!!.firstInput.addTextChangedListener(SettingsTextWatcherA(this))
        binding!!.secondInput.addTextChangedListener(SettingsTextWatcherB(this))
        binding!!.thirdInput.addTextChangedListener(SettingsTextWatcherC(this))

        binding!!.bioInput.addTextChangedListener(BioCounterWatcher(this))
        binding!!.noteInput.addTextChangedListener(NoteCounterWatcher(this))
        binding!!.titleInput.addTextChangedListener(TitleCounterWatcher(this))

        // Tied to viewLifecycleOwner, so the observer stops with the view, and SettingsTabObserver
        // also checks binding for null.
        getViewModel.settingsState.observe(viewLifecycleOwner, ViewModelObserverAdapter(SettingsTabObserver(this)))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
