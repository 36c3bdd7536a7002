/*
 * Handles toggling of the mode 3 choice. Checking it sets scheduleIndex to 3, stores the button id
 * as selectedIndex, shows mode3Layout and blanks the other inputs, email included. Unchecking only
 * hides the layout.
 */
package app.settings

import android.view.View
import android.widget.CompoundButton

class ModeThreeListener(val owner: WithdrawReasonFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            owner.viewModel.scheduleIndex = 3

            owner.binding.mode3Layout.visibility = View.VISIBLE
            owner.viewModel.selectedIndex.value = buttonView.id

            owner.binding.inputD.setText("")
            owner.binding.emailInput.setText("")

            owner.binding.inputH.setText("")
            owner.binding.inputN.setText("")
            owner.binding.inputO.setText("")
        }
        else {
            owner.binding.mode3Layout.visibility = View.GONE
        }

        // Runs on both check and uncheck, and refills an empty phone field from phoneState when
        // that value is non-empty.
        owner.viewModel.phoneState.value?.let {
            if (it.length > 0 && owner.binding.phoneInput.text.isNullOrEmpty()) {
                owner.binding.phoneInput.setText(it)
            }
        }
    }
}
