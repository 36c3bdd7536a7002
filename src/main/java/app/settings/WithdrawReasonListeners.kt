package app.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData

// The withdraw-reason form's option and input listeners (SettingsFragment), written from their
// callers on the pattern of SettingsRadioListenerB: option n makes scheduleIndex n, the index
// withdrawJob sends with its text.
open class ShareOptionRadio(private val owner: SettingsFragment, private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            owner.viewModel.scheduleIndex = index
            owner.binding!!.inputLayout.visibility = View.VISIBLE
            owner.viewModel.selectedIndex.value = buttonView.id
        }
    }
}

class ShareOptionRadioC(owner: SettingsFragment) : ShareOptionRadio(owner, 2)
class ShareOptionRadioD(owner: SettingsFragment) : ShareOptionRadio(owner, 3)
class ShareOptionRadioE(owner: SettingsFragment) : ShareOptionRadio(owner, 4)
class ShareOptionRadioF(owner: SettingsFragment) : ShareOptionRadio(owner, 5)
class ShareOptionRadioG(owner: SettingsFragment) : ShareOptionRadio(owner, 6)

/** Copies an input's text into the view-model field withdrawJob reads for its index. */
open class SettingsTextWatcher(private val state: () -> MutableLiveData<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        state().value = s?.toString() ?: ""
    }
}

class SettingsTextWatcherA(owner: SettingsFragment) : SettingsTextWatcher({ owner.viewModel.nicknameState })
class SettingsTextWatcherB(owner: SettingsFragment) : SettingsTextWatcher({ owner.viewModel.emailState })
class SettingsTextWatcherC(owner: SettingsFragment) : SettingsTextWatcher({ owner.viewModel.phoneState })

/** The confirm button is enabled once an option is chosen. */
class SettingsTabObserver(private val owner: SettingsFragment) : (Int) -> Unit {
    override fun invoke(selected: Int) {
        owner.binding?.confirmButton?.isEnabled = selected != -1
    }
}
