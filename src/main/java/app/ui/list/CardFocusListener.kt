/*
 * Marks a card's answer field selected while it has focus, and unselected otherwise.
 */
package app.ui.list

import android.view.View

class CardFocusListener(val holder: ActionCardAdapter.ActionCardHolder) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        holder.answerInput.isSelected = hasFocus
    }
}
