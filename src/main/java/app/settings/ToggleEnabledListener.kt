package app.settings

import android.widget.CompoundButton

class ToggleEnabledListener(val owner: PreferencesFragment) : CompoundButton.OnCheckedChangeListener {
    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The confirm button is enabled only while the box is checked.
        owner.binding.confirmButton.isEnabled = isChecked
    }
}
