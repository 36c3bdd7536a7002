/*
 * Shows the pre-onboarding content on top of the game screen. The content is drawn from the splash
 * state that the view model emits, and each new state recomposes it.
 */
package io.mimera.fenlenix.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import base.PreOnboardingActivityBase
import io.mimera.fenlenix.viewmodels.SplashViewModel
import fenlenix.theme.FenlenixTheme as AppTheme

class PreOnboardingActivity : PreOnboardingActivityBase() {

    private val viewModel by viewModels<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                val state = viewModel.splashState.collectAsState().value

                GameScreen()

                PreOnboarding(
                    state = state
                )
            }
        }
    }
}
