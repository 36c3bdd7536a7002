package app.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData

// The withdraw-reason form's option and input listeners (WithdrawReasonFragment), written from their
// callers on the pattern of SettingsRadioListenerB: option n makes scheduleIndex n, the index
// withdrawJob sends with its text.
open class ShareOptionRadio(private val owner: WithdrawReasonFragment, private val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            owner.viewModel.scheduleIndex = index
            owner.binding!!.inputLayout.visibility = View.VISIBLE
            owner.viewModel.selectedIndex.value = buttonView.id
        }
    }
}

class ShareOptionRadioC(owner: WithdrawReasonFragment) : ShareOptionRadio(owner, 2)
class ShareOptionRadioD(owner: WithdrawReasonFragment) : ShareOptionRadio(owner, 3)
class ShareOptionRadioE(owner: WithdrawReasonFragment) : ShareOptionRadio(owner, 4)
class ShareOptionRadioF(owner: WithdrawReasonFragment) : ShareOptionRadio(owner, 5)
class ShareOptionRadioG(owner: WithdrawReasonFragment) : ShareOptionRadio(owner, 6)

/** Copies an input's text into the view-model field withdrawJob reads for its index. */
open class SettingsTextWatcher(private val state: () -> MutableLiveData<String>) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        state().value = s?.toString() ?: ""
    }
}

class SettingsTextWatcherA(owner: WithdrawReasonFragment) : SettingsTextWatcher({ owner.viewModel.nicknameState })
class SettingsTextWatcherB(owner: WithdrawReasonFragment) : SettingsTextWatcher({ owner.viewModel.emailState })
class SettingsTextWatcherC(owner: WithdrawReasonFragment) : SettingsTextWatcher({ owner.viewModel.phoneState })

/** The confirm button is enabled once an option is chosen. */
class SettingsTabObserver(private val owner: WithdrawReasonFragment) : (Int) -> Unit {
    override fun invoke(selected: Int) {
        owner.binding?.confirmButton?.isEnabled = selected != -1
    }
}
