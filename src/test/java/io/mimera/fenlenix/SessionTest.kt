/*
 * Creates an e-mail user on the server and puts tokens issued for it straight into the token
 * store, bypassing sign-in. A repository call is then made with those tokens, and the test expects
 * the session to end with the store emptied.
 */
package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import app.zalritor.continuations.getUserInfo
import com.google.gson.Gson
import io.mimera.exlib.client.dto.ExTokenData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The end of a session, through the app's repository. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    @get:Rule
    val backend = BackendRule()
    private val server get() = backend.server

    @Test
    fun anExpiredRefreshTokenEndsTheSession() {
        val uuid = server.createEmailUser("mina@example.com", "secret")
        val store = app.component.exTokenStore.get()
        // The JSON returned by the server is parsed into ExTokenData and stored as-is, so the next
        // request sends exactly these tokens.
        store.update(Gson().fromJson(server.issueTokens(uuid, -10, -10), ExTokenData::class.java))
        // The result is ignored; only the call's effect on the token store matters.
        runBlocking { app.component.fenleNixRepository.get().getUserInfo().first() }
        // The store may be cleared after the call returns, so the test waits for tokenData to
        // become null.
        UiTree.settleUntil { store.tokenData.value == null }
        assertNull(store.tokenData.value)
    }
}
