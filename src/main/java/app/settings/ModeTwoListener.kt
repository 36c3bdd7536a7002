/*
 * Does for mode 2 what the mode 3 handler does for mode 3. Checking sets scheduleIndex to 2,
 * records the button id, shows mode2Layout and blanks the other inputs, here phoneInput rather
 * than email. Unchecking only hides the layout.
 */
package app.settings

import android.view.View
import android.widget.CompoundButton

class ModeTwoListener(val owner: WithdrawReasonFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            owner.viewModel.scheduleIndex = 2

            owner.binding.mode2Layout.visibility = View.VISIBLE
            owner.viewModel.selectedIndex.value = buttonView.id

            owner.binding.inputD.setText("")
            owner.binding.phoneInput.setText("")

            owner.binding.inputH.setText("")
            owner.binding.inputN.setText("")
            owner.binding.inputO.setText("")
        }
        else {
            owner.binding.mode2Layout.visibility = View.GONE
        }

        // On either toggle, an empty email field is refilled from emailState when that value is
        // non-empty.
        owner.viewModel.emailState.value?.let {
            if (it.length > 0 && owner.binding.emailInput.text.isNullOrEmpty()) {
                owner.binding.emailInput.setText(it)
            }
        }
    }
}
