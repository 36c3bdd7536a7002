/*
 * Runs the onboarding steps: the view model's dialogue list decides which step shows. Each
 * next-button press either moves the index forward and publishes that dialogue as progress, or, on
 * the last step, marks onboarding finished and hands over to the main screen.
 */
package io.mimera.fenlenix.ui.compose

import analytics.Analytics
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.subscription.BaseActivity as BaseOnboardingActivity
import app.viewmodel.jobs.DialogueLoader
import app.viewmodel.jobs.NextDialogueLoader
import io.mimera.fenlenix.viewmodels.OnboardingViewModel
import kotlinx.coroutines.launch
import fenlenix.theme.FenlenixTheme

class OnboardingActivity : BaseOnboardingActivity() {

    private val viewModel by viewModels<OnboardingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { FenlenixTheme { OnboardingContent(activity = this) } }
        // Launched in the view model's scope, so the load is tied to the view model's lifetime
        // rather than this activity's.
        viewModel.viewModelScope.launch { viewModel.DialogueLoader() }
    }

    internal val nextButtonHandler: () -> Unit = {
        with(viewModel) {
            // Nothing happens while dialogues is null. With three dialogues (lastIndex 2), presses
            // at index 0 and 1 advance, and the press at 2 ends onboarding.
            dialogues?.let {
                when (dialogueIndex) {
                    0 -> Analytics.logEvent("OnboardingBtn1Click")
                    1 -> Analytics.logEvent("OnboardingBtn2Click")
                    2 -> Analytics.logEvent("OnboardingBtn3Click")
                }
                if (dialogueIndex == it.lastIndex) {
                    viewModelScope.launch { NextDialogueLoader() }
                    // User data must already be loaded here, because the !! throws on null.
                    val userData = userInfo.data.value!!
                    userInfo.update(userData.copy(isFinishedOnboarding = true))
                    startActivity(Intent(this@OnboardingActivity, MainActivity::class.java))
                    finish()
                } else {
                    dialogueIndex++
                    progress.value = it[dialogueIndex]
                }
            }
        }
    }

    companion object {
        const val INITIAL_STEP = 0
    }
}
