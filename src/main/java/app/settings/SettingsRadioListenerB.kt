package app.settings

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment

class SettingsRadioListenerB(
    private val fragment: Fragment,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Mode 0 casts the fragment to SettingsFragment2 and any other mode to SettingsFragment,
        // so a mismatched pair throws.
        when (mode) {
            0 -> {
                // Main switch of SettingsFragment2
                this.onMainToggle(buttonView, isChecked)
            }
            else -> {
                // Option buttons of SettingsFragment
                this.background(buttonView, isChecked)
            }
        }
    }

    private fun onMainToggle(buttonView: CompoundButton, isChecked: Boolean) {
        val settingsFragment2 = fragment as SettingsFragment2
        settingsFragment2.mainViewModel.updateBgm(isChecked)
    }

    private fun background(buttonView: CompoundButton, isChecked: Boolean) {
        val settingsFragment = fragment as SettingsFragment
        // Checking sets scheduleIndex to 1, shows the inputs, records the button id and blanks all
        // five fields; unchecking only hides the inputs.
        if (isChecked) {
            settingsFragment.viewModel.scheduleIndex = 1
            settingsFragment.binding!!.inputLayout.visibility = View.VISIBLE
            settingsFragment.viewModel.selectedIndex.value = buttonView.id
            settingsFragment.binding!!.firstInput.setText("")
            settingsFragment.binding!!.secondInput.setText("")
            settingsFragment.binding!!.thirdInput.setText("")
            settingsFragment.binding!!.fourthInput.setText("")
            settingsFragment.binding!!.fifthInput.setText("")
        } else {
            settingsFragment.binding!!.inputLayout.visibility = View.GONE
        }
        // Prefill the nickname field only when it is still empty
        val sh = settingsFragment.viewModel.nicknameState.value
        // This runs on both check and uncheck; a null or empty nickname is skipped.
        if (sh != null && sh.length > 0 && settingsFragment.binding!!.nicknameInput.text.isNullOrEmpty()) {
            settingsFragment.binding!!.nicknameInput.setText(sh)
        }
    }
}
