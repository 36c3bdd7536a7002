/*
 * Routes checked-state changes from compound buttons to one of two fragments, chosen by mode. Mode
 * 0 passes the new value to updateBgm on SettingsFragment's mainViewModel. Any other mode updates
 * WithdrawReasonFragment's reason form and nickname field.
 */
package app.settings

import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment

class SettingsRadioListenerB(
    private val fragment: Fragment,
    private val mode: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Mode 0 casts the fragment to SettingsFragment and any other mode to WithdrawReasonFragment,
        // so a mismatched pair throws.
        when (mode) {
            0 -> {
                // Main switch of SettingsFragment
                this.onMainToggle(buttonView, isChecked)
            }
            else -> {
                // Option buttons of WithdrawReasonFragment
                this.background(buttonView, isChecked)
            }
        }
    }

    private fun onMainToggle(buttonView: CompoundButton, isChecked: Boolean) {
        val settingsFragment = fragment as SettingsFragment
        settingsFragment.mainViewModel.updateBgm(isChecked)
    }

    /**
     * Checking a button sets scheduleIndex to 1, shows inputLayout, records the button as
     * selectedIndex and empties all five inputs. Unchecking only hides inputLayout. In both cases
     * the nickname prefill below runs.
     */
    private fun background(buttonView: CompoundButton, isChecked: Boolean) {
        val withdrawReasonFragment = fragment as WithdrawReasonFragment
        if (isChecked) {
            withdrawReasonFragment.viewModel.scheduleIndex = 1
            withdrawReasonFragment.binding!!.inputLayout.visibility = View.VISIBLE
            // Stores the button's view id, not its position in the group.
            withdrawReasonFragment.viewModel.selectedIndex.value = buttonView.id
            withdrawReasonFragment.binding!!.firstInput.setText("")
            withdrawReasonFragment.binding!!.secondInput.setText("")
            withdrawReasonFragment.binding!!.thirdInput.setText("")
            withdrawReasonFragment.binding!!.fourthInput.setText("")
            withdrawReasonFragment.binding!!.fifthInput.setText("")
        } else {
            // Unchecking leaves selectedIndex, scheduleIndex and the typed inputs untouched.
            withdrawReasonFragment.binding!!.inputLayout.visibility = View.GONE
        }
        // Prefill the nickname field only when it is still empty
        val sh = withdrawReasonFragment.viewModel.nicknameState.value
        // A null or zero-length nicknameState is skipped as well.
        if (sh != null && sh.length > 0 && withdrawReasonFragment.binding!!.nicknameInput.text.isNullOrEmpty()) {
            withdrawReasonFragment.binding!!.nicknameInput.setText(sh)
        }
    }
}
