/*
 * Nulls the letter screen's error code, which removes its error dialog.
 */
package io.mimera.fenlenix.ui.compose

class ClearLetterErrorAction(private val activity: LetterActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.errorCode.value = null
    }
}
