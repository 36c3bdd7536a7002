/*
 * Sets the given Boolean state to true, whatever it held before.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.MutableState

class SetTertiaryFlagTrueAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
