package io.mimera.fenlenix

import androidx.test.core.app.ApplicationProvider
import app.zalritor.continuations.getUserInfo
import com.google.gson.Gson
import io.mimera.exlib.client.dto.ExTokenData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendStub

/** The end of a session, through the app's repository. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app = ApplicationProvider.getApplicationContext<FenleNixApplication>()
    private lateinit var server: BackendStub

    @Before
    fun setUp() {
        server = BackendStub.start(8089)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun anExpiredRefreshTokenEndsTheSession() {
        val uuid = server.createEmailUser("mina@example.com", "secret")
        val store = app.component.exTokenStore.get()
        store.update(Gson().fromJson(server.issueTokens(uuid, -10, -10), ExTokenData::class.java))
        runBlocking { app.component.fenleNixRepository.get().getUserInfo().first() }
        UiTree.settle()
        assertNull(store.tokenData.value)
    }
}
