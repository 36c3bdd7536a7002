/*
 * Plays a dialogue into a Compose snapshot list on a timer, then exposes its action and cancels
 * the job held in jobRef. Cancelling does not break the loop directly; the next delay throws
 * CancellationException, which ends it.
 */
package onboarding.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import io.mimera.fenlenix.data.chat.ChatValue
import io.mimera.fenlenix.data.chat.Dialogue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import timber.log.Timber
import kotlin.jvm.internal.Ref

// Adds the dialogue's chats one by one, then shows the action and cancels its own job.
suspend fun chatPlayback(
    chats: SnapshotStateList<ChatValue>,
    dialogue: Dialogue,
    jobRef: Ref.ObjectRef<Job?>,
    inputText: MutableState<String>,
    sendEnabled: MutableState<Boolean>
) {
    Timber.d("Bot start")
    delay(500)
    var index = 0
    while (true) {
        val chat = dialogue.chats
        // Completion is judged by the shared list's size, not by index.
        if (chats.size == chat.size) {
            delay(500)
            val action = dialogue.action
            // When the dialogue has no action, the button label is empty.
            val value = action?.value ?: ""
            inputText.value = value
            sendEnabled.value = true
            jobRef.element?.cancel()
        } else {
            val last = chat.lastIndex
            Timber.i("index=$index, last=$last")
            val chat = chat[index]
            chats.add(chat)

            index += 1
            // No pause follows the last chat. For three chats, they appear at 0.5 s, 1.5 s and 2.5
            // s, and the action appears at 3.0 s.
            if (chats.size != dialogue.chats.size) {
                delay(1_000)
            }
        }
    }
}
