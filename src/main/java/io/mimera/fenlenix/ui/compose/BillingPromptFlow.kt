/*
 * Shows a button dialog only when the observed flag is true; null and false both show nothing.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.State
import app.dialog3.ButtonDialog

class BillingPromptFlow(
    private val activity: MainActivity,
    private val showDialog: State<Boolean?>
) {
    fun start() {
        if (showDialog.value == true) {
            ButtonDialog().show(activity.supportFragmentManager, null)
        }
    }
}
