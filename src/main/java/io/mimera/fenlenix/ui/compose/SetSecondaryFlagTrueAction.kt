/*
 * Sets the given Boolean state to true; repeated calls have no further effect.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.MutableState

class SetSecondaryFlagTrueAction(private val flagState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        flagState.value = true
    }
}
