/*
 * Hosts the onboarding chat screen. Each new progress dialogue from the view model restarts a
 * DisposableEffect, which launches chatPlayback, and DisposeJobHandle cancels the previous run.
 * Playback writes into the remembered chats list and the input and enable states. The LazyColumn
 * and the fading action button read those states, and tapping the button runs ResetChatCallback.
 */
package onboarding.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.textfield.Button as ActionButton
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import components.OnboardingHeader
import io.mimera.fenlenix.data.Constants
import io.mimera.fenlenix.data.chat.ChatValue
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import io.mimera.fenlenix.R

@Composable
fun OnboardingScreen(
    model: OnboardingViewModel = viewModel(),
    onNext: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val dialogueState = model.progress.collectAsState()
    // These states survive recompositions and dialogue changes; only ResetChatCallback clears the
    // chat list.
    val chats = remember { mutableStateListOf<ChatValue>() }
    val inputText = remember { mutableStateOf("") }
    val isTextInputEnabled = remember { mutableStateOf(false) }

    DisposableEffect(dialogueState.value) {
        // The reference is created first so chatPlayback can cancel its own job; the job is stored
        // in it right after launch.
        val jobRef = Ref.ObjectRef<Job?>()
        // A null dialogue launches nothing, so the handle has nothing to cancel.
        dialogueState.value?.let { dialogue ->
            val job = scope.launch {
                chatPlayback(chats, dialogue, jobRef, inputText, isTextInputEnabled)
            }
            jobRef.element = job
            // launch already started the job with default start, so this call has no further
            // effect.
            job.start()
        }
        DisposeJobHandle(jobRef)
    }

    // ===== UI Layout =====
    Box(
        modifier = Modifier.Companion.fillMaxSize().background(Brush.verticalGradient(Constants.fifthPalette))
            .statusBarsPadding().navigationBarsPadding()
    ) {
        Column(modifier = Modifier.Companion.fillMaxSize()) {
            // The weights split the background height in a 419 to 334 ratio between header and
            // image.
            OnboardingHeader(Modifier.fillMaxWidth().weight(419f))
            Image(
                painterResource(R.drawable.img_onboarding_bottom),
                null,
                Modifier.fillMaxWidth().weight(334f),
                contentScale = ContentScale.Crop
            )
        }
        // Box stacks its children, so this column draws the chat and button over the background
        // column.
        Column(modifier = Modifier.Companion.fillMaxSize()) {
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                item(content = ChatItemSingletons.chatItemLambda)
                // Items are addressed by position; ChatItemContent looks each one up in chats.
                items(chats.size) {
                    ChatItemContent(chats, model, it)
                }
            }

            AnimatedVisibility(
                visible = isTextInputEnabled.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The callback is rebuilt only when one of these keyed objects changes.
                val onClick = remember(chats, isTextInputEnabled, onNext) {
                    ResetChatCallback(chats, onNext, isTextInputEnabled)
                }
                // The label is the action text that chatPlayback set.
                ActionButton(
                    Modifier.padding(bottom = 60.dp).padding(horizontal = 16.dp).fillMaxWidth(),
                    inputText.value,
                    onClick = onClick
                )
            }
        }
    }
}
