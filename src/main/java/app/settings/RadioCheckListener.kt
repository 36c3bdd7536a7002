/*
 * Enables the owner's confirm button only while checkedId is non-negative. A cleared RadioGroup
 * reports -1, which disables it.
 */
package app.settings

import timber.log.Timber

import android.widget.RadioGroup

class RadioCheckListener(val owner: WithdrawReasonFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        Timber.i("CheckedId=$checkedId, Radio6=${owner.binding!!.sixthOption.id}")

        owner.binding!!.confirmButton.isEnabled = checkedId >= 0
    }
}
