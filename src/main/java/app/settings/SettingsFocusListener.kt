/*
 * Marks the license input container as selected while the watched view has focus, and unselected
 * once it loses focus.
 */
package app.settings

import android.view.View
import io.mimera.fenlenix.ui.legacy.settings.LicenseFragment

class SettingsFocusListener(private val fragment: LicenseFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        val defaultValue = LicenseFragment.DEFAULT_VALUE
        fragment.binding!!.inputContainer.isSelected = hasFocus
    }
}
