/*
 * Sets the given Boolean state to true; calling it again changes nothing.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.MutableState

class SetPrimaryFlagTrueAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
