/*
 * Renders the onboarding screen, sending its next action to the activity's handler.
 */
package io.mimera.fenlenix.ui.compose

import androidx.compose.runtime.Composable
import onboarding.ui.OnboardingScreen

@Composable
internal fun OnboardingContent(activity: OnboardingActivity) {
    OnboardingScreen(
        onNext = activity.nextButtonHandler
    )
}
