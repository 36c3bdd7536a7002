/*
 * Checks where SplashActivity routes the user by reading the class of the next activity
 * Robolectric recorded it starting. signIn stores a token from the server before the splash is
 * built, and userInfo.update sets the local profile for each case. Without a token, the splash
 * goes to sign-in. A required version set on the server must instead bring up a dialog and start
 * nothing.
 */
package io.mimera.fenlenix

import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import io.mimera.exlib.client.dto.ExEmailData
import io.mimera.fenlenix.data.user.UserData
import io.mimera.fenlenix.ui.compose.MainActivity
import io.mimera.fenlenix.ui.compose.SignInActivity
import io.mimera.fenlenix.ui.compose.SplashActivity
import io.mimera.fenlenix.ui.compose.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Where the splash sends the user, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    private fun signIn() {
        // execute() runs the call on the test thread, so the token is stored before the splash
        // starts. A missing body fails here on !!.
        val token = app.component.exAuthClient.get().signInEmail(ExEmailData("mina@example.com", "secret")).execute()
        app.component.exTokenStore.get().update(token.body()!!.data!!)
    }

    private fun routeOfSplash(): String? {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // If nothing starts within the wait, the result is null and the assert shows that.
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun withoutATokenTheSplashOpensSignIn() {
        assertEquals(SignInActivity::class.java.name, routeOfSplash())
    }

    @Test
    fun aUserWithoutANicknameGoesToTheProfile() {
        signIn()
        app.userInfo.update(UserData(nickname = ""))
        assertEquals(UserInfoActivity::class.java.name, routeOfSplash())
    }

    @Test
    fun aUserWhoFinishedOnboardingGoesToMain() {
        signIn()
        app.userInfo.update(UserData(nickname = "Mina", isFinishedOnboarding = true))
        assertEquals(MainActivity::class.java.name, routeOfSplash())
    }

    @Test
    fun aRequiredNewerVersionShowsTheFinishDialogInsteadOfRouting() {
        server.setRequiredVersion("99.0.0")
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // the dialog comes a second after the version check
        UiTree.settleUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        // Twenty more rounds of 50 ms move the looper clock a second on, so a route started after
        // the dialog would still be recorded.
        UiTree.settle(20)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.supportFragmentManager.fragments.any { it is DialogFragment })
    }
}
