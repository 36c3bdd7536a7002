/*
 * Wraps raising the delete-alert flag as a callable click handler.
 */
package app.letter

import io.mimera.fenlenix.viewmodels.LetterViewModel

class SetFlagTrueAction(private val viewModel: LetterViewModel) {
    operator fun invoke() {
        viewModel.showDeleteLetterAlert.value = true
    }
}
