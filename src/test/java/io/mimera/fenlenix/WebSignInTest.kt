/*
 * Drives the web sign-in flows under Robolectric: open starts ExBrowser.WebViewActivity for a
 * sign-in target and returns the bridge object taken from the fragment's WebView shadow, and each
 * test then sends actions through that bridge. Results are read from the token store and from the
 * last script the WebView evaluated, once UiTree.settleUntil has seen the expected state. Every
 * test must call open first, because activity and page are set only there.
 */
package io.mimera.fenlenix

import android.app.Activity
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import base.BridgeBase
import io.mimera.exlib.browser.ExBrowser
import io.mimera.exlib.browser.ExBrowserFragment
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

/** Kakao, Naver and QR sign-in from the account pages, through the Ex library's web bridge. */
@RunWith(RobolectricTestRunner::class)
class WebSignInTest {
    /**
     * Typed as FenleNixApplication to reach its component, so the cast fails unless the test
     * application is that class.
     */
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    /**
     * The get: target puts the rule on the public getter, where JUnit looks for it.
     */
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server
    /**
     * A getter rather than a stored value, so every read, including those inside settleUntil
     * conditions, sees the store's current token.
     */
    private val token get() = app.component.exTokenStore.get().tokenData.value

    private lateinit var activity: ExBrowser.WebViewActivity
    private lateinit var page: ShadowWebView

    /** Starts the bridge's activity as the library's caller does; the page's bridge object is "haii". */
    private fun open(target: ExBrowser.Target): BridgeBase {
        val intent = Intent(app, ExBrowser.WebViewActivity::class.java)
            .putExtra(ExBrowser.WebViewActivity.EX_ARG_ACTION_TARGET, target)
            .putExtra(ExBrowser.WebViewActivity.EX_ARG_ACTION_PARAMS, arrayOf("signin"))
        // setup() takes the activity to resumed, so its fragment and WebView exist for the next
        // line.
        activity = Robolectric.buildActivity(ExBrowser.WebViewActivity::class.java, intent).setup().get()
        page = shadowOf((activity.supportFragmentManager.fragments.single() as ExBrowserFragment).webView)
        // If no interface is named "haii", this gives null and the cast throws.
        return page.getJavascriptInterface("haii") as BridgeBase
    }

    /** The page's call, on a thread of its own as a WebView's bridge calls come. */
    private fun BridgeBase.call(call: Int, method: String, args: String = "") = thread { execute(call, method, args) }

    @Test
    fun kakaoSignsInTellsThePageAndPostSignInClosesWithOk() {
        val bridge = open(ExBrowser.Target.SIGN_IN_KAKAO)
        assertEquals("http://127.0.0.1:8089/web/sign-in/kakao?subject=signin", page.lastLoadedUrl)
        bridge.call(1, "io.mimera.ex/action/signIn/kakao")
        // Only a script starting with haiiResult ends the wait.
        UiTree.settleUntil { page.lastEvaluatedJavascript?.startsWith("haiiResult") == true }
        assertNotNull(token)
        // The script is passed as the failure message, so a failed check prints what the page was
        // sent.
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.contains("\"isSuccess\":true"))
        bridge.call(2, "io.mimera.ex/action/postSignIn")
        UiTree.settleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun naverSignsIn() {
        open(ExBrowser.Target.SIGN_IN_NAVER).call(1, "io.mimera.ex/action/signIn/naver")
        UiTree.settleUntil { token != null }
        assertNotNull(token)
    }

    @Test
    fun aQrCodeTheServerIssuedSignsIn() {
        val bridge = open(ExBrowser.Target.SIGN_IN_QR)
        // The server issues the code first, so the bridge is handed one the server knows.
        bridge.call(1, "io.mimera.ex/action/signIn/qr", server.issueAtCode())
        UiTree.settleUntil { page.lastEvaluatedJavascript != null }
        // The QR action answers through haiiCallback with call id 1, not through haiiResult as
        // Kakao sign-in does.
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.startsWith("haiiCallback(1, '{\"data\":true"))
        assertNotNull(token)
    }

    @Test
    fun anUnknownQrCodeIsRefusedAndStoresNoToken() {
        val bridge = open(ExBrowser.Target.SIGN_IN_QR)
        bridge.call(1, "io.mimera.ex/action/signIn/qr", "NOTISSUED")
        UiTree.settleUntil { page.lastEvaluatedJavascript != null }
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.startsWith("haiiCallback(1, 'ERROR:"))
        assertNull(token)
    }
}
