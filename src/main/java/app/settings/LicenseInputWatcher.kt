/*
 * After each edit to the license code field, enables the register button only when the text has a
 * non-whitespace character, and shows the clear button only when the text is non-empty; null is
 * treated as empty.
 */
package app.settings

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import io.mimera.fenlenix.ui.legacy.settings.LicenseFragment

class LicenseInputWatcher(private val fragment: LicenseFragment) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun afterTextChanged(s: Editable?) {
        with(fragment) {
            if (s != null) {
                // 입력값이 공백뿐이면 버튼 비활성화
                binding!!.registerButton.isEnabled = !s.isBlank()
                // Blank and empty differ here, so input of two spaces disables register but still
                // shows clear.
                if (s.isEmpty()) {
                    binding!!.clearButton.visibility = View.INVISIBLE
                } else {
                    binding!!.clearButton.visibility = View.VISIBLE
                }
            } else {
                binding!!.clearButton.visibility = View.INVISIBLE
            }
        }
    }

}
