/*
 * Runs onboarding as a sequence of dialogues drawn over the game screen. Each tap moves the view
 * model's index and current dialogue forward. A tap on the last dialogue marks the user as
 * onboarded, logs a completion event and replaces this activity with the main activity. The view
 * model's onStarted runs at creation and its onFinished runs at completion.
 */
package io.mimera.fenlenix.ui

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewModelScope
import base.OnboardingActivityBase
import io.mimera.fenlenix.MainActivity
import io.mimera.fenlenix.data.user.UserDataV3
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import kotlinx.coroutines.launch
import fenlenix.theme.FenlenixTheme as AppTheme

class OnboardingActivity : OnboardingActivityBase() {
    private val viewModel by viewModels<OnboardingViewModel>()

    companion object {
        const val initialIndex = 0
    }

    // Shows the next dialogue, or completes onboarding after the last one
    private val advanceDialogue: () -> Unit = {
        viewModel.dialogues?.let { dialogues ->
            if (viewModel.index == dialogues.lastIndex) {
                // This is launched as a coroutine, so the steps below run without waiting for
                // onFinished.
                viewModel.viewModelScope.launch {
                    viewModel.onFinished()
                }
                // The cast needs the stored data to be a UserDataV3 and throws otherwise. copy
                // keeps every other field and only sets onboarded.
                viewModel.mgData.update((viewModel.mgData.data.value as UserDataV3).copy(onboarded = true))

                Analytics.logEvent("OnboardingComplete")

                startActivity(Intent(this, MainActivity::class.java))
                // Finishing here means Back does not return to onboarding from the main activity.
                finish()
            } else {
                viewModel.index += 1
                viewModel.currentDialogue.value = viewModel.dialogues!![viewModel.index]
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContent {
            AppTheme {
                GameScreen(
                    onTap = advanceDialogue,
                )

                // The dialogue overlay only shows while the onboarded flow is false. The game
                // screen under it stays composed either way.
                if (!viewModel.onboarded.collectAsState().value) {
                    OnboardingDisplay(
                        state = viewModel.currentDialogue.collectAsState().value,
                    )
                }
            }
        }

        // onStarted is launched after the content is set, so the UI is already composed when it
        // starts.
        viewModel.viewModelScope.launch {
            viewModel.onStarted()
        }
    }
}
