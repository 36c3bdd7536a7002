/*
 * Drives Google sign-in from SignInActivity through GoogleSignInAction's ProxyActivity to the
 * profile screen. Robolectric records started activities without running them. So the test builds
 * the proxy from SignInActivity's recorded Intent, builds AccountChooserActivity from the proxy's
 * for-result request, and hands the chooser's result code and Intent back to the proxy with
 * receiveResult. Success shows as token data in exTokenStore and UserInfoActivity being started.
 */
package io.mimera.fenlenix

import actionstore.SignInProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.identity.AccountChooserActivity
import io.mimera.exlib.action.GoogleSignInAction
import io.mimera.fenlenix.ui.compose.SignInActivity
import io.mimera.fenlenix.ui.compose.UserInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Google sign-in from the sign-in screen, through the sign-in action's proxy screen. */
@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun googleSignInGoesThroughTheAccountChooserAndOpensTheProfile() {
        val activity = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // This calls the handler that the provider choice uses, without going through the screen's
        // buttons.
        activity.providerChoiceHandler(SignInProvider.Google)
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val proxy = Robolectric.buildActivity(GoogleSignInAction.ProxyActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        UiTree.settleUntil { shadowOf(proxy).peekNextStartedActivityForResult() != null }
        // the account chooser answers the proxy's request, as Google's would
        val request = shadowOf(proxy).nextStartedActivityForResult
        val chooser = Robolectric.buildActivity(AccountChooserActivity::class.java, request.intent).setup().get()
        // Clears the proxy's recorded starts, so that the request just handled is not left queued.
        shadowOf(proxy).clearNextStartedActivities()
        // The request's own Intent is passed back, so the proxy can match the result to its
        // request.
        shadowOf(proxy).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        UiTree.settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Token data in exTokenStore shows that the chooser's answer completed the sign-in.
        assertNotNull(app.component.exTokenStore.get().tokenData.value)
        assertEquals(UserInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
