/*
 * Handles the action button: it empties the chat list, hides the button by clearing the enabled
 * flag, then calls onNext.
 */
package onboarding.ui

import androidx.compose.runtime.MutableState
import io.mimera.fenlenix.data.chat.ChatValue

class ResetChatCallback(
    private val chats: MutableList<ChatValue>,
    private val onNext: () -> Unit,
    private val enabled: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        chats.clear()
        enabled.value = false
        onNext()
    }
}
