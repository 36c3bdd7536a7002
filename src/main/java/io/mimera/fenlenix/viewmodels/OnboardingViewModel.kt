package io.mimera.fenlenix.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import app.zalritor.continuations.ZalriTor
import io.mimera.fenlenix.data.chat.Dialogue
import kotlinx.coroutines.flow.MutableStateFlow
import store.AppPreferenceInfo
import store.UserInfo

/**
 * The onboarding dialogue: the script (DialogueLoader), the step shown (progress) and, at the end,
 * the onboarding event (NextDialogueLoader).
 */
class OnboardingViewModel(
    val context: Context,
    val appPreferenceInfo: AppPreferenceInfo,
    val userInfo: UserInfo,
    val zalriTor: ZalriTor
) : ViewModel() {

    var dialogues: List<Dialogue>? = null
    var dialogueIndex = 0
    val progress = MutableStateFlow<Dialogue?>(null)
    val completed = MutableStateFlow<String?>(null)
}
