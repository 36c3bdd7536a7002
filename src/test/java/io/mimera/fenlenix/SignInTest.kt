/*
 * Drives e-mail sign-in on SignInActivity under Robolectric, with a BackendRule server for each
 * test. The first test fills the Compose form through UiTree, and the others skip the form by
 * calling emailSignInHandler through signInOnScreen. Each result is read from three places: the
 * token in exTokenStore, the SignInViewModel's messageState, and the next activity the shadow
 * recorded. Name order runs aNew... first, because uppercase N sorts before W and both sort before
 * the lowercase n of anUnreachable....
 */
package io.mimera.fenlenix

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.mimera.fenlenix.ui.compose.SignInActivity
import io.mimera.fenlenix.ui.compose.UserInfoActivity
import io.mimera.fenlenix.viewmodels.SignInViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E-mail sign-in on the sign-in screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the form's test first: Compose redraws reliably only in a JVM's first test
class SignInTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    /**
     * Read through the rule at each use, so it is the server of the running test.
     */
    private val server get() = backend.server

    private fun signInOnScreen(email: String, password: String): SignInActivity {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        activity.emailSignInHandler(email, password)
        // A provider scoped to the activity hands back the activity's own view model, so this
        // messageState is the one the handler writes.
        val model = ViewModelProvider(activity)[SignInViewModel::class.java]
        // Stops on either outcome, a started screen or a message. With neither, it returns after
        // settleUntil's 20 seconds and the asserts then fail.
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null || model.messageState.value != null }
        return activity
    }

    @Test
    fun aNewEmailSignsInStoresTheTokenAndOpensTheProfile() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        UiTree.clickText(activity, "Continue with e-mail")
        UiTree.typeText(activity, "E-mail", "new@example.com")
        assertFalse(UiTree.isEnabled(activity, "Sign in")) // not while a field is empty
        UiTree.typeText(activity, "Password", "secret")
        UiTree.clickText(activity, "Sign in")
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertNotNull(app.component.exTokenStore.get().tokenData.value)
        // An account made by this sign-in comes back with an empty nickname, the case that opens
        // the profile.
        assertEquals("", app.userInfo.data.value!!.nickname)
        assertEquals(UserInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStoresNoToken() {
        server.createEmailUser("mina@example.com", "secret")
        val activity = signInOnScreen("mina@example.com", "wrong")
        val message = ViewModelProvider(activity)[SignInViewModel::class.java].messageState.value
        // The message doubles as the failure text, so a failed run shows what the screen said.
        assertTrue(message, message!!.contains("918"))
        assertNull(app.component.exTokenStore.get().tokenData.value)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun anUnreachableServerShowsAnErrorAndStoresNoToken() {
        server.stop()
        val activity = signInOnScreen("mina@example.com", "secret")
        assertNotNull(ViewModelProvider(activity)[SignInViewModel::class.java].messageState.value)
        assertNull(app.component.exTokenStore.get().tokenData.value)
    }
}
