package app.program.action

import base.BaseFragment

/** The base of the action card fragment: it remembers which of its fields has the focus. */
open class BaseActionFragment : BaseFragment() {
    var currentFocus = 0

    // SubscribeClickRouter#0: a tap outside the field takes the focus from it
    fun handleClick() {
        if (currentFocus == CARD_ACTION_EDITEXT) view?.findFocus()?.clearFocus()
        currentFocus = 0
    }

    companion object {
        const val CARD_ACTION_EDITEXT = 1
    }
}
