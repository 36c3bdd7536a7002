package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.data.user.UserData
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding dialogue, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun theServersLinesPlayOneByOneAndTheLastStepFinishesOnboarding() {
        app.signIn()
        app.userInfo.update(UserData(nickname = "Mina"))
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Hi Mina, welcome to your garden.") }
        assertTrue(UiTree.composeTexts(activity).contains("Hi Mina, welcome to your garden."))
        UiTree.clickText(activity, "Hello")
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Each record helps your garden grow.") }
        assertTrue(UiTree.composeTexts(activity).contains("Each record helps your garden grow."))
        UiTree.clickText(activity, "Next")
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Start") }
        UiTree.clickText(activity, "Start")
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(app.serverUser().isFinishedOnboarding)
    }
}
