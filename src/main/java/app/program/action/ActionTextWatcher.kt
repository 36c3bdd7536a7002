/*
 * Mirrors the action input into the card: the length counter, the done button's state and the view
 * model's keyword, which SaveActionResultHandler later sends as argActionText.
 */
package app.program.action

import android.text.Editable
import android.text.TextWatcher

class ActionTextWatcher(private val fragment: ActionCardFragment) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // A null editable only resets the counter to 0; the button and the keyword keep their last
        // values.
        editable?.apply {
            fragment.updateTextLength(length)

            fragment.doneButton.isEnabled = isNotEmpty()
            fragment.viewModel.keyword = toString()
        } ?: fragment.updateTextLength(0)
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, number: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, number: Int, after: Int) {}
}
