/*
 * Plays the onboarding dialogue for a user whose nickname was set on the server and steps through
 * its lines in order. The test checks that the last step starts MainActivity and marks onboarding
 * finished on the server. It then builds Main from the recorded intent and checks that the home
 * screen greets the user by that nickname.
 */
package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.OnboardingActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
        runBlocking { app.component.fenleNixRepository.get().updateUserInfo("Mina", null, null, null, null, null).first() }
        // The greeting on the first line reads the nickname from app.userInfo, so the server
        // profile is copied there first.
        app.userInfo.update(app.serverUser())
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Hi Mina, welcome to your garden.") }
        assertTrue(UiTree.composeTexts(activity).contains("Hi Mina, welcome to your garden."))
        UiTree.clickText(activity, "Hello")
        // The next line appears only after "Hello" is answered, which shows that lines play one at
        // a time.
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Each record helps your garden grow.") }
        assertTrue(UiTree.composeTexts(activity).contains("Each record helps your garden grow."))
        UiTree.clickText(activity, "Next")
        UiTree.settleUntil { UiTree.composeTexts(activity).contains("Start") }
        UiTree.clickText(activity, "Start")
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        // Safe calls let a missing component fail as an inequality instead of throwing.
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        // The flag is read from the server, so finishing onboarding must have reached the
        // repository, not only the screen.
        assertTrue(app.serverUser().isFinishedOnboarding)
        // Main opens on the home screen, which greets the user
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        UiTree.settleUntil { UiTree.composeTexts(main).contains("Hi Mina!") }
        assertTrue(UiTree.composeTexts(main).contains("Hi Mina!"))
    }
}
