/*
 * Closes the soft keyboard for MainActivity's window.
 */
package io.mimera.fenlenix.ui.compose

import android.content.Context
import android.view.inputmethod.InputMethodManager

// 키보드 내리기 Action
internal class HideKeyboardAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(activity.window.decorView.rootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
