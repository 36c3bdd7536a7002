/*
 * Only logs an ONBOARDING event through zalriTor; no dialogue or state changes.
 */
package app.viewmodel.jobs

import io.mimera.fenlenix.data.EventType
import io.mimera.fenlenix.viewmodels.OnboardingViewModel

suspend fun OnboardingViewModel.NextDialogueLoader() {
    zalriTor.logEvent(EventType.ONBOARDING)
}
