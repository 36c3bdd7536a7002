/*
 * Pairs a non-null list of Dialogue entries with a single DialogueInfo value.
 */
package io.mimera.fenlenix.repository.network.dto.response

import androidx.annotation.Keep
import io.mimera.fenlenix.data.chat.Dialogue
import io.mimera.fenlenix.data.chat.DialogueInfo

@Keep
data class ResDialogue(
    val dialogs: List<Dialogue>,
    val info: DialogueInfo
)
